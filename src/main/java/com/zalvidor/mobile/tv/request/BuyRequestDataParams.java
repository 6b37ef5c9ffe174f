/*
 * Purchase request fields with setters only; Gson, as JSONUtils uses it, writes these field names,
 * underscores included, as the JSON keys.
 */
package com.zalvidor.mobile.tv.request;

public class BuyRequestDataParams {
	private String token;
	private long advertise_id;
	private long product_id;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAdvertise_id(long advertise_id) {
		this.advertise_id = advertise_id;
	}

	public void setProduct_id(long product_id) {
		this.product_id = product_id;
	}
}
