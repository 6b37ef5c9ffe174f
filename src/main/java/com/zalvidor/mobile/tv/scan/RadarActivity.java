/*
 * Listens for an audio watermark while a radar animation runs, and meanwhile fetches the users
 * listening now and pins up to ten of their avatars around the radar. volumeDistinguish builds a
 * WaterMark recogniser and starts it 500 ms later through the handler; its result either opens
 * LabelActivity with the decoded sound id or shows a shared failure dialog offering retry, game or
 * rank. onStop and onRestart pause and resume the recogniser, and each result drops it to null so
 * a retry builds a fresh one.
 */
package com.zalvidor.mobile.tv.scan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalravan.watermark.OnResultListener;
import cn.zalravan.watermark.WaterMark;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.MenuBaseActivity;
import com.zalvidor.mobile.tv.data.ListeningUserData;
import com.zalvidor.mobile.tv.data.ListeningUserPageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.rank.RankActivity;
import com.zalvidor.mobile.tv.request.TrailerAttentionRequestData;
import com.zalvidor.mobile.tv.request.TrailerAttentionRequestDataParams;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.ImageLoadingListenerImpl;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.view.RadarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class RadarActivity extends MenuBaseActivity implements
		View.OnClickListener, RadarView.OnScanSuccessListener {
	
	/**
	 * Filled only by requestUsersInListening, which clears it first; addUser reads it by index, so
	 * indexes must stay below its size.
	 */
	private ArrayList<ListeningUserData> hotUserDatas;
	
	private RelativeLayout group_lay;
	private RadarView radar_view;
	
	/**
	 * Static, so one dialog is shared by every instance of this activity; initView replaces it
	 * each time an instance is created.
	 */
	private static Dialog fail_dialog;
	private WaterMark mWaterMark;
	private static final String gameUrl = "https://api.tvapp.example/app-api/game/game.html";

	private View view;
	private TextView recognize_count;
	
	/**
	 * 异步下载图片
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageLoadingListenerImpl mImageLoadingListenerImpl;
	/**
	 * Used in addUser to shift the second- and third-ring avatar positions.
	 */
	private int offset = 80;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setZalvidorContentView(R.layout.activity_radar);
		initView();
		initSub();
	}

	private void initSub() {
		hotUserDatas = new ArrayList<ListeningUserData>();
		// The request is sent before options and imageLoader are assigned; addUser needs both, so
		// they must be set before the radar calls back.
		requestUsersInListening();

		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_small)        //设置图片Uri为空或是错误的时候显示的图片
		.showImageOnLoading(R.drawable.head_small)     //设置图片加载过程中显示的图片
		.showImageOnFail(R.drawable.head_small)         //设置图片加载/解码过程中错误时候显示的图片
		.cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
		.cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
		.displayer(new RoundedBitmapDisplayer(Constants.Radar_RoundedImage))  //设置成圆角图片
		.build();                                   //构建完成
		imageLoader = ImageLoader.getInstance();
		mImageLoadingListenerImpl = new ImageLoadingListenerImpl();
		
		// Only warns; the request and the recogniser still start without a network.
		if (!Tools.isNetworkConnected(this)) {
			ZalvidorToast.showToastLong(this, R.string.notNetConnect);
		}
	}
	
	
	private void initView() {
		
		group_lay = (RelativeLayout) findViewById(R.id.group_lay);
		
		//创建雷达
		radar_view = (RadarView) findViewById(R.id.radar_view);
		// Without this the radar view's onDraw would be skipped, as layout views default to not
		// drawing.
		radar_view.setWillNotDraw(false);
		radar_view.setOnScanSuccessListener(this);
		//创建fail_dialog
		fail_dialog = new Dialog(this, R.style.Mydialog);
		
		//镜头声音识别
		volumeDistinguish();
	}

	/**
	 * 镜头声音识别
	 */
	public void volumeDistinguish() {
		mWaterMark = new WaterMark();
		mWaterMark.setOnResultListener(new OnResultListener() {
			@Override
			public void ResultEvent(byte[] wmResult, String strTime) {
				// Whatever int byteArrayToInt returns is printed in hex, eight digits for arrays
				// longer than four bytes and four otherwise, so 255 from a two-byte array gives
				// "0x00FF" followed by the two spaces in the format.
				String soundId = "";
				int wm;
				if (wmResult != null) {
					wm = WaterMark.byteArrayToInt(wmResult);
					if (wmResult.length > 4) {
						soundId = "0x" + String.format("%08X  ", wm);
					} else {
						soundId = "0x" + String.format("%04X  ", wm);
					}
					// soundId always starts with "0x" here, so any non-null result takes this
					// success path and closes the activity before opening LabelActivity.
					if (!TextUtils.isEmpty(soundId)) {
						mWaterMark.stopRecognize();// 停止识别
						radar_view.setSearching(false);
						finish();
						Bundle bundle = new Bundle();
						bundle.putString("sound_id", soundId);
						Tools.launchActivity(RadarActivity.this, bundle, LabelActivity.class);
					}else if(TextUtils.isEmpty(soundId)){
						mWaterMark.stopRecognize();// 停止识别
						radar_view.setSearching(false);
						createAndShowDialog();
					}
					// Clearing the field makes onStop and onRestart skip this recogniser; a retry
					// creates a new one.
					mWaterMark = null;
				} else if (wmResult == null) {
					// A null result, such as the recogniser giving up, stops the radar and shows
					// the failure dialog.
					mWaterMark.stopRecognize();// 停止识别
					radar_view.setSearching(false);
					createAndShowDialog();
					mWaterMark = null;
				}
			}
		});
		// 识别超时时间，单位为秒
		mWaterMark.setTimeOut(Constants.Scan_TimeOut);
		// 开始识别
		handler.sendEmptyMessageDelayed(0, 500);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setTitle("雷达识别中");
		// Removing all children drops any avatars and the listening-count view, then puts the
		// radar back alone with its counter reset.
		group_lay.removeAllViews();
		group_lay.addView(radar_view);
		radar_view.num = 0;
		radar_view.setSearching(true);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		radar_view.setSearching(false);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Removes a pending delayed start, so stopping within the first 500 ms never starts
		// recognition.
		handler.removeMessages(0);
		if (mWaterMark != null) {
			mWaterMark.stopRecognize();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mWaterMark != null) {
			// Restarts directly, without the 500 ms delay used on first start.
			mWaterMark.startRecognize();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is cleared only when it was built on this activity, so one built by another
		// instance stays in place.
		if (fail_dialog != null && ((ContextWrapper) fail_dialog.getContext()).getBaseContext() == this) {
			fail_dialog = null;
		}
	}
	
 	//创建和显示失败Dialog
	private void createAndShowDialog(){
		// A new content view is inflated on every failure, so the click listeners always point at
		// this activity.
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.fail_dialog, null);
		ImageView closeDialog = (ImageView) dialog_view.findViewById(R.id.close_dialog);
		closeDialog.setOnClickListener(this);
		TextView again_try_tv = (TextView) dialog_view.findViewById(R.id.again_try_tv);
		again_try_tv.setText(Html.fromHtml("对不起，雷达没有扫描到声音，请检查网络连接，" +
				"<font color=#f07635>重新尝试。</font>"));
		again_try_tv.setOnClickListener(this);
		dialog_view.findViewById(R.id.game_btn).setOnClickListener(this);
		dialog_view.findViewById(R.id.rank_btn).setOnClickListener(this);
		fail_dialog.setContentView(dialog_view);
		// Not cancelable, so only the close icon or the retry text dismisses it; the game and rank
		// buttons leave it open.
		fail_dialog.setCancelable(false);
		if(!fail_dialog.isShowing()){
			fail_dialog.show();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close_dialog:
				// Dismiss only; recognition stays stopped until the user taps retry or the screen
				// restarts.
				fail_dialog.dismiss();
				break;
			case R.id.again_try_tv:
				//关闭失败Dialog，并重新识别声音
				fail_dialog.dismiss();
				// Restores the same state as onResume, removes the old count view, then starts a
				// new recogniser and a new user request.
				group_lay.removeAllViews();
				group_lay.addView(radar_view);
				radar_view.num = 0;
				radar_view.setSearching(true);
				if(view != null){
					group_lay.removeView(view);
					view = null;
				}
				volumeDistinguish();
				requestUsersInListening();
				break;
			case R.id.rank_btn:
				Bundle bundle = new Bundle();
				// Passes clear-top and single-top flags so an existing RankActivity is reused
				// instead of stacked.
				Tools.launchActivity(this, bundle, RankActivity.class, 
						new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP});
				break;
			case R.id.game_btn:
				Bundle gamebundle = new Bundle();
				// GameActivity reads "GameUrl", and the current user token is added as the token
				// query parameter.
				gamebundle.putString("GameUrl", gameUrl  + "?token=" + Constants.UserTokenValue);
				Tools.launchActivity(this, gamebundle, GameActivity.class);
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Message 0 is the only message sent; it starts the recogniser assigned just before by
	 * volumeDistinguish.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			mWaterMark.startRecognize();
		};
	};

	@Override
	public void addUser(int i) {
		// Indexes above 9 are ignored, so at most ten avatars are shown; i must also be a valid
		// index into hotUserDatas.
		if(i <= 9) {
	    	RelativeLayout userLay = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.radar_user_layout, null);
	    	ImageView user_head_iv = (ImageView) userLay.findViewById(R.id.user_head_iv);
	    	Bitmap bitmapBG = BitmapFactory.decodeResource(getResources(), R.drawable.head_bg);
			bitmapBG = Tools.getCircleImage(bitmapBG);
	    	user_head_iv.setBackgroundDrawable(new BitmapDrawable(bitmapBG));
			user_head_iv.setImageResource(R.drawable.head_small);
			TextView distance_tv = (TextView) userLay.findViewById(R.id.distance_tv);
			// Empty names and the literal text "null" keep the layout's default text.
			if(!(TextUtils.isEmpty(hotUserDatas.get(i).getUser_name())||"null".equals(hotUserDatas.get(i).getUser_name()))){
				distance_tv.setText(hotUserDatas.get(i).getUser_name());
			}
			imageLoader.displayImage(hotUserDatas.get(i).getHead_pic(), user_head_iv, options, mImageLoadingListenerImpl);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Indexes 0 to 9 give four rings on top and left (positions 0 to 2) and two on bottom
			// and right (0 and 1), so i = 6 lands below the centre at position 1 and i = 9 on the
			// left at position 2.
			int flag = i % 4;// 0 上 1 左 2 下 3 右
			int position = i / 4;// 每个边上的位置
			switch (flag) {
		    case 0:
		    	//上左右
		    	layoutParams.setMargins(radar_view.getWidth() / 2 - Tools.Dp2Px(this, 23),
		    			radar_view.getHeight() / 2 - Tools.Dp2Px(this, 143) - Tools.Dp2Px(this, 75) * position, 0, 0);
		    	// The third avatar on the top side is moved sideways by offset and pulled in by a
		    	// factor of 0.8 instead of stacking further up.
		    	if(position == 2){
		    		//上左右
			    	layoutParams.setMargins(radar_view.getWidth() / 2 - Tools.Dp2Px(this, 23 - offset), 
			    			(int)(radar_view.getHeight() / 2 - Tools.Dp2Px(this, 143) - Tools.Dp2Px(this, 75) * position * 0.8), 0, 0);
		    	}
		    	break;
		    case 1:
		    	//左上下
		    	layoutParams.setMargins(radar_view.getWidth() / 2 - Tools.Dp2Px(this, 133)
		    			- Tools.Dp2Px(this, 65) * position, radar_view.getHeight() / 2 - Tools.Dp2Px(this, 37), 0, 0);
		    	// The left side's second and third avatars leave the left column for diagonal
		    	// spots built from offset.
		    	if(position == 1){
		    		//左上右二
		    		layoutParams.setMargins(radar_view.getWidth() / 2 - Tools.Dp2Px(this, (int)(23 + offset * 1.3)),
		    				radar_view.getHeight() / 2 - Tools.Dp2Px(this, (int)(143 + offset * 0.5)) - Tools.Dp2Px(this, 75) * position, 0, 0);
		    	}
		    	if(position == 2){
		    		layoutParams.setMargins(radar_view.getWidth() / 2 - Tools.Dp2Px(this, (int)(23 + offset * 1.3)), 
		    				(int)(radar_view.getHeight() / 2 + Tools.Dp2Px(this, 143) * position * 0.5), 0, 0);
		        }
			    break;
		    case 2:
		    	//下左右
		    	layoutParams.setMargins(radar_view.getWidth() / 2 - Tools.Dp2Px(this, 23), 
		    			radar_view.getHeight() / 2 + Tools.Dp2Px(this, 68) + Tools.Dp2Px(this, 75) * position, 0, 0);
		    	break;
		    case 3:
		    	//右上下
		    	layoutParams.setMargins(radar_view.getWidth() / 2 + Tools.Dp2Px(this, 68) 
		    			+ Tools.Dp2Px(this, 65) * position, radar_view.getHeight() / 2 - Tools.Dp2Px(this, 37), 0, 0);
		    	// The right side's second avatar is moved below the centre at a diagonal built
		    	// from offset.
		    	if(position == 1){
		    		layoutParams.setMargins(radar_view.getWidth() / 2 - Tools.Dp2Px(this, (int)(23 - offset * 1.3)),
		    				radar_view.getHeight() / 2 + Tools.Dp2Px(this, (int)(143 + offset * 0.5)) * position, 0, 0);
		    	}
		    	break;
			default:
				break;
			}
			
	    	RadarActivity.this.group_lay.addView(userLay, layoutParams);
		}
	}

	/**
	 * 当前听音频用户列表
	 */
	private void requestUsersInListening() {
		// The JSON body comes from getListeningParams; other outcomes than success or an invalid
		// token are ignored.
		CommonMethod.getInstance().getHttpResponse("https://api.tvapp.example/app-api/rest/index", getListeningParams(),
			    new RequestListener() {
					@Override
					public void response(ResponseData responseData) {
						if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
							if (responseData.getStatus() == Constants.Status_RequestSuccess) {
								ListeningUserPageData pageData = JSONUtils.jsonToBean(
										responseData.getResponse(), ListeningUserPageData.class);
								// Replaces the list before the radar is told the new count, so
								// addUser indexes the fresh data.
								hotUserDatas.clear();
								hotUserDatas.addAll(pageData.getBeans().getUser_list());
								radar_view.handleRadarScan(hotUserDatas.size());
								//增加该集听音频和进入个数
								view = LayoutInflater.from(RadarActivity.this).inflate(R.layout.has_recognizer, null);
								group_lay.addView(view);
								recognize_count = (TextView) group_lay.findViewById(R.id.recognize_count);
								recognize_count.setText(getString(R.string.has_many_recognize, pageData.getBeans().getLook_num()));
							}else if(responseData.getStatus() == Constants.Status_TokenInValid){
								ZalvidorToast.showToastLong(Constants.context, R.string.tokeninvalid);//验证失败
			                }
						}
					}
				});
	}
	public String getListeningParams() {
		// Wraps the current user token in a request with the fixed request code "GG0010" and
		// serialises it to JSON.
		TrailerAttentionRequestData data = new TrailerAttentionRequestData("GG0010");
		TrailerAttentionRequestDataParams params = new TrailerAttentionRequestDataParams();
		data.setParams(params);
    	params.setToken(Constants.UserTokenValue);
		return JSONUtils.objectToJson(data);
    }
	
}
