/*
 * Runs the login screen: a three-slot wheel starts a third-party login through AuthManager, and
 * two buttons hand off to RegisterLoginActivity. If a token is already held in
 * Constants.UserTokenValue, the screen goes straight to RankActivity. AuthManager reports back
 * through the two thirdLoginSuccess callbacks. The profile callback posts a login request through
 * CommonMethod, stores the returned token and opens RankActivity. On a first login it also loads
 * the user's remote avatar, encodes it as base64 PNG and uploads it with that token.
 */
package com.zalvidor.mobile.tv.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.auth.AuthManager;
import com.zalvidor.mobile.tv.auth.GetThirdUserInfo;
import com.zalvidor.mobile.tv.auth.ThirdLoginSuccess;
import com.zalvidor.mobile.tv.base.BaseActivity;
import com.zalvidor.mobile.tv.base.RegisterLoginActivity;
import com.zalvidor.mobile.tv.base64.BASE64Encoder;
import com.zalvidor.mobile.tv.data.LoginUserTokenPageData;
import com.zalvidor.mobile.tv.data.UploadHeadPageData;
import com.zalvidor.mobile.tv.net.CommonMethod;
import com.zalvidor.mobile.tv.net.RequestListener;
import com.zalvidor.mobile.tv.net.ResponseData;
import com.zalvidor.mobile.tv.rank.RankActivity;
import com.zalvidor.mobile.tv.request.HeadRequestData;
import com.zalvidor.mobile.tv.request.HeadRequestDataParams;
import com.zalvidor.mobile.tv.request.LoginUserDataRequest;
import com.zalvidor.mobile.tv.request.LoginUserDataRequestDataParams;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;
import com.zalvidor.mobile.tv.utils.JSONUtils;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.WheelMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;

/**
 * 登录页面
 */
public class JointLoginActivity extends BaseActivity implements
		View.OnClickListener, ThirdLoginSuccess {

	private WheelMenu wheelMenu;
	private TextView login_title;
	private Button login_login;
	private Button login_register;
	
	private AuthManager authManager;
	private ProgressDialog dialog;
	/**
	 * 更换头像的ImageLoader
	 */
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// initViews must run before init, because init sets text and listeners on the views it
		// looks up.
		initViews();
		init();
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		authManager = AuthManager.getAuthManager();
		login_title.setText(R.string.login);
		login_login.setOnClickListener(this);
		login_register.setOnClickListener(this);
		// The intent is passed through so AuthManager can handle a launch that carries a login
		// result, before the token check below may finish this screen.
		authManager.registerWx(getIntent(), this);
		// A token left by an earlier login skips this screen entirely; finishing it keeps Back
		// from returning here.
		if (!TextUtils.isEmpty(Constants.UserTokenValue)) {
			Tools.launchActivity(JointLoginActivity.this, null,
					RankActivity.class);
			JointLoginActivity.this.finish();
		}
		
	}

	private void initViews() {
		login_title = (TextView) findViewById(R.id.login_title);
		login_login = (Button) findViewById(R.id.login_login);
		login_register = (Button) findViewById(R.id.login_register);
		wheelMenu = (WheelMenu) findViewById(R.id.wheelMenu);
		// The three divisions match the three login positions handled in the selection listener
		// below.
		wheelMenu.setDivCount(3);
		wheelMenu.setWheelImage(R.drawable.ic_launcher);
		wheelMenu.setWheelChangeListener(new WheelMenu.WheelChangeListener() {
			@Override
			public void onSelectionChange(int position) {
				// authManager is read only when the user changes the selection, so its assignment
				// in init, which runs after this listener is set, is always in place by then.
				if (Tools.isNetworkConnected(JointLoginActivity.this)) {
					if (position == WheelMenu.WxLogin) {
						// The second argument selects the provider: 3 for WxLogin, 1 for
						// SinaLogin, 2 for QQLogin. thirdLoginSuccess later tests for 3 to fetch
						// an access token.
						authManager.login(JointLoginActivity.this, 3, 21, JointLoginActivity.this);
						
					}
					else if (position == WheelMenu.SinaLogin){
						authManager.login(JointLoginActivity.this, 1, 21, JointLoginActivity.this);
					}
					else if (position == WheelMenu.QQLogin){
						authManager.login(JointLoginActivity.this, 2, 21, JointLoginActivity.this);
					}
				} else {
					ZalvidorToast.showToastLong(JointLoginActivity.this, R.string.notNetConnect);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login:
			Bundle bun1=new Bundle();
			// RegisterLoginActivity gets a "joinlogin" extra of "login" or "regis" to pick its
			// mode; this screen then finishes.
			bun1.putString("joinlogin", "login");
			Tools.launchActivity(this,bun1, RegisterLoginActivity.class);
			this.finish();
			break;
		case R.id.login_register:
			Bundle bun2=new Bundle();
			bun2.putString("joinlogin", "regis");
			Tools.launchActivity(this,bun2, RegisterLoginActivity.class);
			this.finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents redelivered to this running activity go to AuthManager, which may raise the
		// login callbacks.
		authManager.shareCallBack(intent, this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		authManager.callBack(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here rather than hidden so no window outlives the activity.
		authManager.getApi().unregisterApp();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Override
	public void thirdLoginSuccess(int type, int operationtype,
			final GetThirdUserInfo getThirdUserInfo) {
		// requestLoginUser starts an AsyncTask, which must be created and executed on the main
		// thread, so the callback hops there first.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				requestLoginUser(getThirdUserInfo);
			}
		});

	}

	/**
	 * 登录或者注册的网络请求 参数是GetThirdUserInfo对象
	 * 
	 * @param getThirdUserInfo
	 */
	private void requestLoginUser(final GetThirdUserInfo getThirdUserInfo) {
		String httpUrl = "https://app.example/kanwo-api/rest/index";
		// The trailing false, false, "" means no toast if the network fails, and RequestTask shows
		// a progress dialog with an empty message while the request runs. A reply whose success
		// flag is not Net_RequestSuccess is ignored here.
		CommonMethod.getInstance().getHttpResponse(httpUrl,getParams(getThirdUserInfo),
						new RequestListener() {
							@Override
							public void response(ResponseData responseData) {
								if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
									if (responseData.getStatus() == Constants.Status_RequestSuccess) {
										LoginUserTokenPageData pageData = JSONUtils.jsonToBean(responseData.getResponse(),LoginUserTokenPageData.class);
										// The token is kept both in memory, which init checks on
										// the next launch, and in the "userinfo" file.
										Constants.UserTokenValue = pageData.getBeans().getToken();
										Tools.SaveStringToFile(pageData.getBeans().getToken(),"usertoken", "userinfo");
										JointLoginActivity.this.finish();
										Tools.launchActivity(JointLoginActivity.this,null, RankActivity.class);
										// Only a server reply with isFirst "1" starts the avatar
										// upload. It uses the new token, because
										// Constants.UserTokenValue may change later.
										if (pageData.getBeans().getIsFirst().equals("1")) {
											uploadHead(
													getThirdUserInfo.getHeadUrl(),
													pageData.getBeans().getToken());
										}
										Tools.SaveBooleanToFile(true,"userlogintype", "userinfo");
										Tools.SaveStringToFile(
												getThirdUserInfo.getSnstype(),"userloginsnstype", "userinfo");
										
									} else if (responseData.getStatus() == Constants.Status_TokenInValid) {
										// token不合法
										ZalvidorToast.showToastLong(JointLoginActivity.this, R.string.tokeninvalid);
									} else {
										ZalvidorToast.showToastLong(JointLoginActivity.this,getString(R.string.servershutdown, responseData.getStatus()));
									}
								}
							}
						}, false, false, "");
	}

	protected void uploadHead(String uri, String token) {
		// Loading is asynchronous, and the listener carries the token so the upload can run once
		// the bitmap arrives.
		imageLoader.loadImage(uri, new HeadImageLoadingListener(token));
	}

	/**
	 * Only a completed load leads to an upload. Cancelled or failed loads end silently, and no
	 * upload request is sent.
	 */
	private final class HeadImageLoadingListener implements
			ImageLoadingListener {
		private String token;

		private HeadImageLoadingListener(String token) {
			super();
			this.token = token;
		}

		@Override
		public void onLoadingCancelled(String arg0, View arg1) {

		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			// The bitmap becomes PNG bytes, then a base64 string, which requestUpload sends as
			// imgStr.
			requestUpload(token, new BASE64Encoder().encode(Bitmap2Bytes(arg2)));
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {

		}

	}

	public String getParams(GetThirdUserInfo getThirdUserInfo) {
		// Builds the login or register body. The third-party sex, nickname, snstype and snsid map
		// to gender, nickname, regist_service_id and openid, and the whole request is serialized
		// to the JSON string RequestTask posts.
		LoginUserDataRequest data = new LoginUserDataRequest("US00017");
		LoginUserDataRequestDataParams params = new LoginUserDataRequestDataParams();
		data.setParams(params);
		params.setGender(getThirdUserInfo.getSex());
		params.setNickname(getThirdUserInfo.getNickname());
		params.setRegist_service_id(getThirdUserInfo.getSnstype());
		params.setOpenid(getThirdUserInfo.getSnsid());
		return JSONUtils.objectToJson(data);
	}

	@Override
	public void thirdLoginSuccess(int type, int operationtype, String openid,
			String accesstoken) {
		// A progress dialog covers the gap until thirdLoginDialog hides it.
		createDialog("");
		// Type 3 is the value the WxLogin slot passes, and only that path exchanges the access
		// token here.
		if (type == 3) {
			authManager.getAccessTokenAndOpenId(accesstoken);
		}
	}

	@Override
	public void thirdLoginDialog(int type, int operationtype) {
		hideDialog();
	}
	
	public void createDialog(String msg) {
		if (dialog == null) {
			// The dialog is built on Constants.activity, not this activity, and created once.
			// Later calls only re-show it, so a second message is never applied.
			dialog = new ProgressDialog(Constants.activity);
			dialog.setMessage(msg);
			dialog.show();
		} else {
			dialog.show();
		}
	}
	
	public void hideDialog() {
		if (dialog != null) {
			// hide keeps the instance for reuse by createDialog; onDestroy does the final dismiss.
			dialog.hide();
		}
	}
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	private void requestUpload(final String token, String imgStr) {
		String httpUrl = "https://app.example/kanwo-api/rest/index";
		// The three-argument call keeps RequestTask's defaults, so there is no progress dialog and
		// a network failure shows the notNetConnect toast.
		CommonMethod.getInstance().getHttpResponse(httpUrl,getParams(token, imgStr),
						new RequestListener() {
							@Override
							public void response(ResponseData responseData) {
								if (responseData.getSuccess() == Constants.Net_RequestSuccess) {
									if (responseData.getStatus() == Constants.Status_RequestSuccess) {
										UploadHeadPageData pageData = JSONUtils.jsonToBean(responseData.getResponse(),UploadHeadPageData.class);
										// 修改个人头像
										if (token.equals(Constants.UserTokenValue)) {
											Tools.SaveStringToFile(pageData.getBeans().getImgUrl(),"headPic", "userinfo");
										}
									}  else if (responseData.getStatus() == Constants.Status_TokenInValid) {
										// token不合法
										ZalvidorToast.showToastLong(JointLoginActivity.this, R.string.tokeninvalid);
									} else {
										ZalvidorToast.showToastLong(JointLoginActivity.this,getString(R.string.servershutdown, responseData.getStatus()));
									}
								}
							}
						});

	}
	public String getParams(String token, String imgStr) {
		// Builds the avatar upload body: the token and the base64 image under request code
		// "US00018", serialized to JSON.
		HeadRequestData headRequestData = new HeadRequestData("US00018");
		HeadRequestDataParams params = new HeadRequestDataParams();
		headRequestData.setParams(params);
		params.setToken(token);
		params.setImgStr(imgStr);
		return JSONUtils.objectToJson(headRequestData);
	}
}
