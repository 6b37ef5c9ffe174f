/*
 * Request fields naming one advertisement by id, with the user's token.
 */
package com.zalvidor.mobile.tv.request;

public class TrailerRequestDataParams {
	private String token;
	private long advertise_id;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAdvertise_id(long advertise_id) {
		this.advertise_id = advertise_id;
	}
}
