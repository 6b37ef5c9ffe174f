package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the QQ SDK's Tencent, not the real SDK (QQ cannot be reached here). It signs in its
 * one test account at once, like QQ's in-app login page, keeps the last shares and reports them as
 * sent; every answer goes through the listener.
 */
public class Tencent {
	/** When true, sign-ins and shares answer that the user cancelled. */
	public static boolean cancel;
	/** The last shares that reached QQ and QZone ("title", "imageUrl", "targetUrl"). */
	public static Bundle lastShareToQQ;
	public static Bundle lastShareToQzone;

	/**
	 * The activity and scope are ignored; the real SDK opens QQ or its login page with them, and
	 * asks for what scope names.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		if (cancel) {
			listener.onCancel();
			return;
		}
		Map<String, String> values = new HashMap<String, String>();
		values.put("openid", "qq-openid-1");
		values.put("access_token", "qq-token-1");
		listener.onComplete(new JSONObject(values));
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShareToQQ = params;
		answer(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		lastShareToQzone = params;
		answer(listener);
	}

	private void answer(IUiListener listener) {
		if (cancel) {
			listener.onCancel();
		} else {
			listener.onComplete(new JSONObject());
		}
	}

	/**
	 * The real SDK's answer may come back through onActivityResult; the stand-in has already
	 * answered through the listener, so there is nothing here: false.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
