/*
 * Request parameter holder for a token, nickname, birthday, gender, head picture and an image
 * string. All are Strings, written through setters and never read here.
 */
package com.zalvidor.mobile.tv.base;

class UserParams {
	private String token;
	private String nickname;
	private String birthday;
	private String gender;
	private String head_pic;
	private String imgStr;

	public void setToken(String token) {
		this.token = token;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public void setImgStr(String imgStr) {
		this.imgStr = imgStr;
	}
}
