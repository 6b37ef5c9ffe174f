/*
 * Immutable profile that AuthManager builds after a third-party login. It holds the avatar URL,
 * the provider type as a string, the mapped Constants sex value, the nickname and the provider's
 * user id.
 */
package com.zalvidor.mobile.tv.auth;

/**
 * 第三方用户资料, snstype 是 type 的字符串 ("3", "1", "2")
 */
public class GetThirdUserInfo {
	private String headUrl;
	private String snstype;
	private String sex;
	private String nickname;
	private String snsid;

	public GetThirdUserInfo(String headUrl, String snstype, String sex, String nickname, String snsid) {
		this.headUrl = headUrl;
		this.snstype = snstype;
		this.sex = sex;
		this.nickname = nickname;
		this.snsid = snsid;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getSnstype() {
		return snstype;
	}

	public String getSex() {
		return sex;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSnsid() {
		return snsid;
	}
}
