/*
 * Profile screen showing the user's avatar and nickname and three rows that open MyJoinActivity,
 * MyPointActivity and PersonalInformationActivity. onCreate checks the cached token first and
 * shuts the app down through ZalvidorActivityManager when there is none; otherwise it sets up the
 * title bar, image options and row clicks. onResume refreshes the avatar and nickname from the
 * "userinfo" cache each time the screen comes to the front, so changes made on the screens it
 * opens show on return.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.utils.ZalvidorActivityManager;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyActivity extends BaseActivity {
	RelativeLayout la1;
	RelativeLayout la2;
	RelativeLayout la3;
	ImageView imghead;
	TextView nickname;
	
	ImageView home_page_head_im;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my);
		
		String token = Tools.getStringFromFile("usertoken", "userinfo");
		// A token counts as absent when it is null, empty, or the literal text "null".
		if (token == null || "".equals(token) || "null".equals(token)) {// token没值
			ZalvidorActivityManager.getInstance().exit();
		} else {
			// Shows the same menu icon as MenuBaseActivity, but here a tap calls onBackPressed and
			// closes this screen rather than opening a drawer.
			ImageView bk = (ImageView)findViewById(R.id.back_title);
			bk.setVisibility(View.VISIBLE);
			bk.setImageResource(R.drawable.one_level_menu);
			
			bk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					/* 监听返回按钮时间 */
					MyActivity.this.onBackPressed() ;
				}
			});
			
			TextView login_title = (TextView)findViewById(R.id.login_title);
			login_title.setText("我的");
			/* =====================头像===================== */
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.portrait) 
					.showImageOnLoading(R.drawable.portrait)
					.showImageOnFail(R.drawable.portrait)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.displayer(new RoundedBitmapDisplayer(100)) 
					.build(); 
			imageLoader = ImageLoader.getInstance();
			mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
			/* ===================初始化变量控件=================== */
			home_page_head_im=(ImageView) findViewById(R.id.home_page_head_im);
	    	// 布局资源
			la1=(RelativeLayout)findViewById(R.id.la1);
			la2=(RelativeLayout)findViewById(R.id.la2);
			la3=(RelativeLayout)findViewById(R.id.la3);
			// 监听

			la1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MyActivity.this,
							MyJoinActivity.class);
					startActivity(intent);
				}
			});

			

			la2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MyActivity.this,
							MyPointActivity.class);
					startActivity(intent);
				}
			});

			

			la3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MyActivity.this,
							PersonalInformationActivity.class);
					startActivity(intent);
				}
			});

			nickname=(TextView)findViewById(R.id.nickname);
			
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//—— 右侧头像数据
		  String headPic = Tools.getStringFromFile("headPic", "userinfo");
		  if(headPic == null || "".equals(headPic) || "null".equals(headPic)){
	          imageLoader.displayImage("drawable://" + R.drawable.portrait, home_page_head_im, options, mImageLoadingListenerImpl); 
		  }else{  
			  // Reads headPic from the cache a second time instead of reusing the headPic
			  // variable.
			  imageLoader.displayImage(Tools.getStringFromFile("headPic", "userinfo"), home_page_head_im, options, mImageLoadingListenerImpl);         	  
		  }
		  //—— 右侧用户的用户名数据
		  String nickName = Tools.getStringFromFile("nickname", "userinfo");
		  // A nickname that is null, empty or "null" is replaced by a default greeting.
		  if(nickName == null || nickName.equals("") || nickName.equals("null")){
			  nickname.setText("您好");
		  }else{  
			  nickname.setText(nickName);
		  }         
	}		
	
}
