package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (not the real SDK). No app id: nothing checks one.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context) {
		return new IWXAPI(context);
	}
}
