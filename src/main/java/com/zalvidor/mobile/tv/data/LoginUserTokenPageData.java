/*
 * Wrapper whose beans field holds one LoginUserTokenData.
 */
package com.zalvidor.mobile.tv.data;

public class LoginUserTokenPageData {
	private LoginUserTokenData beans;

	public LoginUserTokenData getBeans() {
		return beans;
	}
}
