/*
 * Request parameter holder for a mobile number, password, validation number and token. The fields
 * are written through setters and never read here.
 */
package com.zalvidor.mobile.tv.base;

class UserSMSCodeParams {
	private String mobile;
	private String password;
	private String validate_number;
	private String token;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setValidate_number(String validate_number) {
		this.validate_number = validate_number;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
