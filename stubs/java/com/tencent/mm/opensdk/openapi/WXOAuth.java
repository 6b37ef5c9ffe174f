package com.tencent.mm.opensdk.openapi;

/**
 * Stand-in for WeChat's sign-in web calls (sns/oauth2/access_token and sns/userinfo, https calls
 * in a real app), not the real service. It answers, in those calls' JSON, for its one test account.
 */
public class WXOAuth {
	/**
	 * The code is ignored: any code, even null or one already used, gets the same token, where
	 * WeChat rejects it.
	 */
	public static String accessToken(String code) {
		return "{\"access_token\":\"wx-token-1\",\"openid\":\"wx-openid-1\"}";
	}

	public static String userInfo(String accessToken, String openid) {
		return "{\"openid\":\"wx-openid-1\",\"nickname\":\"微信用户\",\"sex\":1,"
				+ "\"headimgurl\":\"http://app.example/img/head_wx.png\"}";
	}
}
