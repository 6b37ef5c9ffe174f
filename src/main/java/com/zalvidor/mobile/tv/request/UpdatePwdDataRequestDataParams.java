/*
 * Password change request fields: the token, the current password in old_password and the new one
 * in password.
 */
package com.zalvidor.mobile.tv.request;

public class UpdatePwdDataRequestDataParams {
	private String token;
	private String old_password;
	private String password;

	public void setToken(String token) {
		this.token = token;
	}

	public void setOld_password(String old_password) {
		this.old_password = old_password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
