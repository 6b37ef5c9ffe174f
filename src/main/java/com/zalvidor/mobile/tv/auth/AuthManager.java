/*
 * Drives third-party login and sharing through the WeChat, Weibo and QQ SDKs from one lazily
 * created singleton. login stores the caller's listener and operationtype in fields, then starts
 * the SDK flow. Answers arrive later through registerWx, callBack or shareCallBack on this same
 * instance, and the listeners read those fields at that moment, so a newer call redirects any
 * pending answer. A QQ or Weibo success reports twice: first the raw id and token, then the
 * fetched profile. WeChat reports only its code, which getAccessTokenAndOpenId turns into a
 * profile.
 */
package com.zalvidor.mobile.tv.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.WXOAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录与分享。type: 3 微信, 1 微博, 2 QQ; operationtype: 21 登录, 20/22 分享 (QQ: 20 空间, 22 好友)
 */
public class AuthManager {
	/**
	 * Created on the first getAuthManager call and kept after that.
	 */
	private static AuthManager authManager;
	private IWXAPI api;
	private final Tencent tencent = new Tencent();
	private final WbShareHandler wbShareHandler = new WbShareHandler();
	/**
	 * This field and operationtype are shared by every flow and read when an answer arrives. Each
	 * login call overwrites both.
	 */
	private ThirdLoginSuccess thirdLoginSuccess;
	private int operationtype;

	public static AuthManager getAuthManager() {
		if (authManager == null) {
			authManager = new AuthManager();
		}
		return authManager;
	}

	public IWXAPI getApi() {
		if (api == null) {
			// Built from Constants.context, so that must be set before the first WeChat call.
			api = WXAPIFactory.createWXAPI(Constants.context);
		}
		return api;
	}

	public void setThirdLoginSuccess(ThirdLoginSuccess thirdLoginSuccess) {
		this.thirdLoginSuccess = thirdLoginSuccess;
	}

	public void setOperationtype(int operationtype) {
		this.operationtype = operationtype;
	}

	/**
	 * 登录
	 */
	public void login(Activity activity, int type, int operationtype, ThirdLoginSuccess thirdLoginSuccess) {
		this.thirdLoginSuccess = thirdLoginSuccess;
		this.operationtype = operationtype;
		if (type == 3) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The answer comes back asynchronously through registerWx, not to this method.
			getApi().sendReq(req);
		} else if (type == 1) {
			// Each Weibo login builds a new SsoHandler bound to the given Activity. Its outcome
			// reaches weiboAuthListener.
			new SsoHandler(activity).authorize(weiboAuthListener);
		} else {
			// Every type other than 3 or 1 goes to QQ. Its result arrives only when callBack is
			// given the onActivityResult data.
			tencent.login(activity, "all", qqLoginListener);
		}
	}

	/**
	 * 分享: 微博分享图片本身, QQ和QQ空间分享图片地址
	 */
	public void login(Activity activity, int type, int operationtype, ThirdLoginSuccess thirdLoginSuccess, String title, Drawable image, String imageUrl) {
		this.thirdLoginSuccess = thirdLoginSuccess;
		this.operationtype = operationtype;
		if (type == 1) {
			WeiboMultiMessage message = new WeiboMultiMessage();
			message.text = title;
			// The cast requires a BitmapDrawable. Any other Drawable throws ClassCastException
			// here.
			message.image = ((BitmapDrawable) image).getBitmap();
			wbShareHandler.shareMessage(message, wbShareCallback(activity));
		} else {
			Bundle params = new Bundle();
			params.putString("title", title);
			params.putString("imageUrl", imageUrl);
			// targetUrl is also the image address, so the shared item links to the image itself.
			params.putString("targetUrl", imageUrl);
			// Only 22 goes to QQ friends. 20 and any other value go to Qzone.
			if (operationtype == 22) {
				tencent.shareToQQ(activity, params, qqShareListener(activity));
			} else {
				tencent.shareToQzone(activity, params, qqShareListener(activity));
			}
		}
	}

	/**
	 * 微信的回答 (登录的code或分享结果) 由 WXEntryActivity 的 Intent 带来
	 */
	public void registerWx(Intent intent, final Activity activity) {
		getApi().handleIntent(intent, new IWXAPIEventHandler() {
			@Override
			public void onResp(BaseResp resp) {
				// Login answers are told apart from share answers by type. SendAuth.Resp carries
				// the code that getAccessTokenAndOpenId later exchanges.
				if (resp instanceof SendAuth.Resp) {
					if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
						thirdLoginSuccess.thirdLoginSuccess(3, operationtype, null, ((SendAuth.Resp) resp).code);
					} else {
						// Every non-OK code, whether a cancel or a denial, ends as
						// thirdLoginDialog.
						thirdLoginSuccess.thirdLoginDialog(3, operationtype);
					}
					return;
				}
				// Everything else is treated as a share result and is only shown as a toast. For
				// example, ERR_USER_CANCEL shows errcode_cancel.
				int result;
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = R.string.errcode_success;
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = R.string.errcode_cancel;
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = R.string.errcode_deny;
					break;
				default:
					result = R.string.errcode_unknown;
					break;
				}
				ZalvidorToast.showToastLong(activity, result);
			}
		});
	}

	/**
	 * 微信: 用code换access_token和openid, 再取用户资料
	 */
	public void getAccessTokenAndOpenId(String code) {
		try {
			// A missing key in either JSON reply throws JSONException, which is reported as a
			// failed login.
			JSONObject token = new JSONObject(WXOAuth.accessToken(code));
			JSONObject user = new JSONObject(WXOAuth.userInfo(token.getString("access_token"), token.getString("openid")));
			// sex 1 maps to Sex_Boy. 2, 0 or any other value maps to SEX_Girl.
			thirdLoginSuccess.thirdLoginSuccess(3, operationtype, new GetThirdUserInfo(user.getString("headimgurl"), "3",
					user.getInt("sex") == 1 ? Constants.Sex_Boy : Constants.SEX_Girl, user.getString("nickname"), user.getString("openid")));
		} catch (JSONException e) {
			thirdLoginSuccess.thirdLoginDialog(3, operationtype);
		}
	}

	/**
	 * 微博分享结果 (onNewIntent)
	 */
	public void shareCallBack(Intent intent, Activity activity) {
		wbShareHandler.doResultIntent(intent, wbShareCallback(activity));
	}

	/**
	 * QQ登录结果 (onActivityResult)
	 */
	public void callBack(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
	}

	private final WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
		@Override
		public void onComplete(Bundle values) {
			// The uid and token are reported first, then used in the same callback to fetch the
			// profile through UsersAPI.show.
			String uid = values.getString("uid");
			String token = values.getString("access_token");
			thirdLoginSuccess.thirdLoginSuccess(1, operationtype, uid, token);
			try {
				JSONObject user = new JSONObject(UsersAPI.show(token, uid));
				// gender "m" gives Sex_Boy. Any other value gives SEX_Girl.
				thirdLoginSuccess.thirdLoginSuccess(1, operationtype, new GetThirdUserInfo(user.getString("avatar_large"), "1",
						"m".equals(user.getString("gender")) ? Constants.Sex_Boy : Constants.SEX_Girl, user.getString("screen_name"), uid));
			} catch (JSONException e) {
				thirdLoginSuccess.thirdLoginDialog(1, operationtype);
			}
		}

		@Override
		public void onCancel() {
			// A cancel uses the same callback as a failure, so the caller cannot tell them apart.
			thirdLoginSuccess.thirdLoginDialog(1, operationtype);
		}
	};

	private final IUiListener qqLoginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			try {
				// The cast expects the SDK to deliver a JSONObject. The flow then mirrors Weibo:
				// report the token, then fetch the profile.
				JSONObject values = (JSONObject) response;
				String openid = values.getString("openid");
				String token = values.getString("access_token");
				thirdLoginSuccess.thirdLoginSuccess(2, operationtype, openid, token);
				JSONObject user = new JSONObject(UserInfo.getUserInfo(token, openid));
				// "男" selects Sex_Boy. Any other gender string maps to SEX_Girl.
				thirdLoginSuccess.thirdLoginSuccess(2, operationtype, new GetThirdUserInfo(user.getString("figureurl_qq_2"), "2",
						"男".equals(user.getString("gender")) ? Constants.Sex_Boy : Constants.SEX_Girl, user.getString("nickname"), openid));
			} catch (JSONException e) {
				thirdLoginSuccess.thirdLoginDialog(2, operationtype);
			}
		}

		@Override
		public void onCancel() {
			thirdLoginSuccess.thirdLoginDialog(2, operationtype);
		}
	};

	/**
	 * Built per call so the toast uses the Activity from that call. Only success shows anything.
	 */
	private WbShareCallback wbShareCallback(final Activity activity) {
		return new WbShareCallback() {
			@Override
			public void onWbShareSuccess() {
				ZalvidorToast.showToastLong(activity, R.string.share_success);
			}
		};
	}

	/**
	 * Completion and cancel both show only a toast, and nothing reaches thirdLoginSuccess.
	 */
	private IUiListener qqShareListener(final Activity activity) {
		return new IUiListener() {
			@Override
			public void onComplete(Object response) {
				ZalvidorToast.showToastLong(activity, R.string.share_success);
			}

			@Override
			public void onCancel() {
				ZalvidorToast.showToastLong(activity, R.string.errcode_cancel);
			}
		};
	}
}
