/*
 * Request parameter holder for a token and an address id, written only through setters.
 */
package com.zalvidor.mobile.tv.base;

class AddParams {
	private String token;
	private String address_id;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
}
