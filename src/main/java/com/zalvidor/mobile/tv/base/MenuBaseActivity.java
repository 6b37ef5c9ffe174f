/*
 * Base activity that gives each screen built on it a shared title bar, a left navigation drawer
 * and a user header with avatar and nickname. onCreate sets the shared layout, initViews looks up
 * its views, and init wires the drawer list, the avatar and menu-button clicks, and then calls
 * getUserInfo. That network reply writes the user's fields to the "userinfo" file cache and
 * refreshes the header. onResume reads the same cache each time the screen returns, so header
 * values saved elsewhere also show up. Subclasses put their own layout into content_frame through
 * setZalvidorContentView and label the bar through setTitle.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvidor.mobile.tv.DrawerAdapter;
import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.gift.GiftActivity;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.rank.RankActivity;
import com.zalvidor.mobile.tv.scan.ScanGameActivity;
import com.zalvidor.mobile.tv.setting.SettingActivity;
import com.zalvidor.mobile.tv.trailer.TrailerActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuBaseActivity extends BaseActivity {
	
	private TextView left_ment_nickname;
	private ImageView head_im,back_title;
	private TextView login_title;
	private DrawerLayout mDrawerLayout;
	ActionBarDrawerToggle mDrawerToggle;
	private ListView menuDrawer;
	private DrawerAdapter menuDrawerAdapter;
	/**
	 * Starts as the app name in init and is replaced whenever a subclass calls setTitle(String).
	 */
	private String currentContentTitle;
	private RelativeLayout left_rl_drawer;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	

	/**
	 * Dereferences menuDrawer, head_im and back_title, so initViews must have run first.
	 */
	private void init(){

		// One set of options serves both avatar loads, in onResume and in the network reply:
		// head_small stands in for an empty URI, for loading and for failure, and the bitmap is
		// drawn with corners of radius 55.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head_small) 
				.showImageOnLoading(R.drawable.head_small)
				.showImageOnFail(R.drawable.head_small)
				.cacheInMemory(true)
				.cacheOnDisk(true) 
				.displayer(new RoundedBitmapDisplayer(55))
				.build(); 
		// The ImageLoader singleton is configured in ZalvidorApplication.init, which runs before
		// any activity, so displayImage can be called here.
		imageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
		
		currentContentTitle = getResources().getString(R.string.app_name);
		
		menuDrawerAdapter = new DrawerAdapter(this);
		menuDrawer.setAdapter(menuDrawerAdapter);
		
		menuDrawer.setOnItemClickListener(new DrawerItemClickListener());
		
		//––头像点击
		head_im.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Tools.launchActivity(MenuBaseActivity.this, null, MyActivity.class);
			}
		});
		
		//––一级菜单按钮
		
		back_title.setVisibility(View.VISIBLE);
		// back_title is reused as the menu button: it shows the menu icon and opens the drawer
		// instead of going back.
		back_title.setImageResource(R.drawable.one_level_menu);
		
		back_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The switch only reaches the back_title case, because this listener is attached
				// to no other view.
				switch (v.getId()) {

				case R.id.back_title:
					openDrawer();
					break;
				default:
					break;
				}
			}
		});
		
		//––调用获取用户信息接口
		getUserInfo();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// activity_main must contain every id that initViews looks up; setContentView, initViews
		// and init must run in this order or findViewById returns null.
		setContentView(R.layout.activity_main);
		
		initViews();
		
		init();
	}
	
	private void initViews() {
		
		menuDrawer = (ListView) findViewById(R.id.left_drawer);
		left_rl_drawer = (RelativeLayout) findViewById(R.id.left_rl_drawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		login_title = (TextView) findViewById(R.id.login_title);
		back_title = (ImageView) findViewById(R.id.back_title);
		head_im = (ImageView) findViewById(R.id.head_im);
		left_ment_nickname = (TextView) findViewById(R.id.left_ment_nickname);
	}
	
	/**
	 * Opens the RelativeLayout that holds the list, not the ListView itself; onBackPressed and
	 * selectItem close the same container.
	 */
	public void openDrawer(){
		mDrawerLayout.openDrawer(left_rl_drawer);
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		
		//—— 头像
		String headUrl = Tools.getStringFromFile("headPic", "userinfo");
		// Reads from the cache rather than calling the server again, so an avatar saved by
		// getUserInfo or by another screen appears when the user returns.
		imageLoader.displayImage(headUrl, head_im, options, mImageLoadingListenerImpl); 
		//—— 昵称
		String nickName = Tools.getStringFromFile("nickname", "userinfo");
  	  	// Leaves the previous text when the cached nickname is empty or is the literal text
  	  	// "null", the same rule the network reply uses.
  	  	if(!TextUtils.isEmpty(nickName)){
  	  		if(!"null".equals(nickName))
  	  			left_ment_nickname.setText(nickName);
  	  	}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle your other action bar items...
		int id = item.getItemId();
		// A settings item is consumed with no action; websearch shows a toast and then still goes
		// on to the superclass.
		if (mDrawerToggle.onOptionsItemSelected(item) || id == R.id.action_settings) {
			return true;
		}else if (id == R.id.action_websearch) {
			Toast.makeText(this, "webSearch 菜单项被单击", Toast.LENGTH_SHORT).show();
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
    public void onBackPressed() {
       // While the drawer is open, Back only closes it; a second press reaches the normal Back
       // handling.
       boolean drawerState = mDrawerLayout.isDrawerOpen(left_rl_drawer);
        if (drawerState) {
            mDrawerLayout.closeDrawers();
        } else {       
        	super.onBackPressed();
        }
    }
	
	public final void setZalvidorContentView(int layoutId) {
	      
	        // Passing content_frame as root with no attach flag adds the inflated layout as a
	        // child of that frame, so the shared title bar and drawer stay around the subclass
	        // content.
	        LayoutInflater inflater = LayoutInflater.from(this);
	        inflater.inflate(layoutId, (FrameLayout) findViewById(R.id.content_frame));
	    }
	 
	/*——设置标题内容*/
		public final void setTitle(String pActivityTitle) {
	        // Takes a String, so it is an overload beside Activity.setTitle(CharSequence) and
	        // setTitle(int); calls with a String argument resolve here and set the shared bar
	        // text.
	        currentContentTitle = pActivityTitle;
	        login_title.setText(currentContentTitle);
	        
	    }
	     
		public final void setTitleGone() {
			// Hides the whole title_head bar, which also hides the menu button that opens the
			// drawer.
			findViewById(R.id.title_head).setVisibility(View.GONE);
		}
		
		/*—— DrawerItemClick 点击事件 */
		private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	         
	        	selectItem(position);
	        	
	        }
	 
	        /**
	         * Positions 0 to 4 open the Rank, ScanGame, Trailer, Gift and Setting screens.
	         * CLEAR_TOP with SINGLE_TOP brings back an instance already in the back stack instead
	         * of stacking a copy. Any other position launches nothing but is still checked, and
	         * the drawer still closes.
	         */
	        public void selectItem(int position) {
	        		switch (position) {
					case 0:
						Bundle bundle = new Bundle();
						Tools.launchActivity(MenuBaseActivity.this, bundle, RankActivity.class,new int[] { Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP });
						break;
					case 1:
						bundle = new Bundle();
						Tools.launchActivity(MenuBaseActivity.this, bundle, ScanGameActivity.class,new int[] { Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP });
						break;
					case 2:		//----trailer
						Bundle trailerbundle = new Bundle();
						Tools.launchActivity(MenuBaseActivity.this, trailerbundle, TrailerActivity.class,new int[] { Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP });
						break;
					case 3:		//---- gift
						Bundle giftbundle = new Bundle();
						Tools.launchActivity(MenuBaseActivity.this, giftbundle, GiftActivity.class,new int[] { Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP });
						// For the gift row only, these two static GiftActivity calls run right
						// after the launch call returns.
						GiftActivity.getIns();
						GiftActivity.Reload();
						break;
					case 4: 	//---- setting
						Bundle settingbundle = new Bundle();
						Tools.launchActivity(MenuBaseActivity.this, settingbundle, SettingActivity.class,new int[] { Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP });
					default:
						break;
					}
	        	
	            // Highlight the selected item and close the drawer
	            menuDrawer.setItemChecked(position, true);
	            // Every tap closes the drawer, whether or not a screen was launched.
	            mDrawerLayout.closeDrawer(left_rl_drawer);
	        }
	    }
		
		/*—— 获取用户信息 */
		public void getUserInfo(){

			// Sends a request built by getMessageCode from the cached user token; the answer
			// arrives later through the RequestListener callback.
			CommonMethod 	commonMethod 	= CommonMethod.getInstance();
			commonMethod.getHttpResponse("https://app.service.example/api/rest/index", getMessageCode("US00004",Tools.getStringFromFile("usertoken", "userinfo")), new RequestListener(){

				@Override
				public void response(ResponseData responseData) {
					
                /* ——验证数据的正确性  */
	            int streamSuccess = responseData.getSuccess();
	            int status = responseData.getStatus();

				// Both the transport flag and the server status must equal their success
				// constants; any other reply is dropped with no message and no change.
				if(streamSuccess == Constants.Net_RequestSuccess && status == Constants.Status_RequestSuccess){
					    //根据总的返回值去设置基本返回的数据
					    String beanstr = null;
						try {
							// The "beans" field holds a JSON object given as text, so it is read
							// as a string and then parsed a second time.
							beanstr = new JSONObject(responseData.getResponse()).getString("beans");
							JSONObject bo = new JSONObject(beanstr);
							//-----写入缓存  
							Tools.SaveStringToFile(bo.getString("id"), "userid", "userinfo");
							Tools.SaveStringToFile(bo.getString("username"), "username", "userinfo");
							Tools.SaveStringToFile(bo.getString("nickname"), "nickname", "userinfo");
							Tools.SaveStringToFile(bo.getString("birthday"), "birthday", "userinfo");
							Tools.SaveStringToFile(bo.getString("address"), "address", "userinfo");
							Tools.SaveStringToFile(bo.getString("status"), "status", "userinfo");
							Tools.SaveStringToFile(bo.getString("phone"), "phone", "userinfo");
							Tools.SaveStringToFile(bo.getString("headPic"), "headPic", "userinfo");
							Tools.SaveStringToFile(bo.getString("gender"), "gender", "userinfo");
						    
							//-----左侧编辑图标  name,image
							String name = bo.optString("nickname");
							 // optString gives "" for a missing key, so both the empty case and
							 // the literal "null" text leave the label unchanged.
							 if(!"".equals(name)){							    	
								    if(!"null".equals(name)){
								    	left_ment_nickname.setText(name);
								    }
							 }
							 //头像
							String headPic = Tools.getStringFromFile("headPic", "userinfo");							  
							imageLoader.displayImage(headPic, head_im, options, mImageLoadingListenerImpl); 
							
						} catch (JSONException e) {
							// A parse failure is only printed; the header keeps its old values.
							e.printStackTrace();
						} 
					}
				}		
			});
			
		}
		
		//—— 1. 根据用户操作生成message参数值
		public String getMessageCode(String function,String token){
			// Wraps the function code in UserData, attaches UserParams holding the token, and
			// serializes the whole object to the JSON message text.
			UserData data = new UserData(function); 
			UserParams params = new  UserParams();
			data.setParams(params);
			params.setToken(token);
			return JSONUtils.objectToJson(data);
		}
		
}
