package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's IWXAPI, not the real SDK (WeChat cannot be reached here).
 * It signs in one test account and reports every share as sent, and it answers the way WeChat
 * does: it starts the app's {@code <package>.wxapi.WXEntryActivity} with the answer as extras,
 * which handleIntent then reads back.
 */
public class IWXAPI {
	public static final String COMMAND_TYPE = "_wxapi_command_type";
	public static final String ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
	public static final int COMMAND_SENDAUTH = 1;
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	/** When true, the next answers say the user cancelled. */
	public static boolean cancel;
	/** The last share that reached WeChat. */
	public static SendMessageToWX.Req lastShare;

	private Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean sendReq(BaseReq req) {
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
		if (req instanceof SendAuth.Req) {
			intent.putExtra(COMMAND_TYPE, COMMAND_SENDAUTH).putExtra(AUTH_CODE, "wx-code-1");
		} else {
			// Any request that is not a sign-in is cast to a share, so another request type throws
			// ClassCastException where the SDK accepts it.
			lastShare = (SendMessageToWX.Req) req;
			intent.putExtra(COMMAND_TYPE, COMMAND_SENDMESSAGE_TO_WX);
		}
		intent.putExtra(ERR_CODE, cancel ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// Always true: unlike the SDK, nothing checks that WeChat is installed or the app
		// registered before it sends.
		return true;
	}

	/**
	 * Reads WeChat's answer out of the Intent; false if it carries none.
	 */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		int type = intent.getIntExtra(COMMAND_TYPE, 0);
		if (type == 0) {
			return false;
		}
		BaseResp resp;
		if (type == COMMAND_SENDAUTH) {
			SendAuth.Resp auth = new SendAuth.Resp();
			auth.code = intent.getStringExtra(AUTH_CODE);
			resp = auth;
		} else {
			resp = new BaseResp();
		}
		resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
		handler.onResp(resp);
		return true;
	}

	public void unregisterApp() {
		// The stand-in registers nothing with WeChat, so there is nothing to undo.
	}
}
