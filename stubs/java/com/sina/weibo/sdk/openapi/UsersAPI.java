package com.sina.weibo.sdk.openapi;

/**
 * Stand-in for the Weibo SDK's UsersAPI (not the real SDK; synchronous here): users/show, in its
 * JSON, for the one test account.
 */
public class UsersAPI {
	/**
	 * Both arguments are ignored: every call gets the same fixed user.
	 */
	public static String show(String accessToken, String uid) {
		return "{\"idstr\":\"wb-openid-1\",\"screen_name\":\"微博用户\",\"gender\":\"m\","
				+ "\"avatar_large\":\"http://app.example/img/head_wb.png\"}";
	}
}
