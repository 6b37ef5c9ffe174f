/*
 * Login request fields: gender, nickname, regist_service_id and openid, each kept as a string,
 * gender included; there are setters only, so the field names become the JSON keys.
 */
package com.zalvidor.mobile.tv.request;

public class LoginUserDataRequestDataParams {
	private String gender;
	private String nickname;
	private String regist_service_id;
	private String openid;

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRegist_service_id(String regist_service_id) {
		this.regist_service_id = regist_service_id;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
