/*
 * Request body carrying only the user token.
 */
package com.zalvidor.mobile.tv.request;

public class TrailerAttentionRequestDataParams {
	private String token;

	public void setToken(String token) {
		this.token = token;
	}
}
