/*
 * Request parameter holder carrying only a token, set through its setter.
 */
package com.zalvidor.mobile.tv.base;

class CoinTokenParams {
	private String token;

	public void setToken(String token) {
		this.token = token;
	}
}
