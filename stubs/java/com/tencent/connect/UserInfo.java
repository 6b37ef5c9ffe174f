package com.tencent.connect;

/**
 * Stand-in for the QQ SDK's UserInfo (not the real SDK; synchronous here): get_user_info, in its
 * JSON, for the one test account.
 */
public class UserInfo {
	/**
	 * Both arguments are ignored: the answer never changes.
	 */
	public static String getUserInfo(String accessToken, String openid) {
		return "{\"nickname\":\"QQ用户\",\"gender\":\"男\","
				+ "\"figureurl_qq_2\":\"http://app.example/img/head_qq.png\"}";
	}
}
