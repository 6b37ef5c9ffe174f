/*
 * Read-only login reply holding a token and an isFirst flag kept as a string.
 */
package com.zalvidor.mobile.tv.data;

public class LoginUserTokenData {
	private String token;
	private String isFirst;

	public String getToken() {
		return token;
	}

	public String getIsFirst() {
		return isFirst;
	}
}
