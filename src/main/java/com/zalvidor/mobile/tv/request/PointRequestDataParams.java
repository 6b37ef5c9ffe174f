/*
 * Request fields tying a point value and a type string to one advertisement for the user named by
 * token; setters only.
 */
package com.zalvidor.mobile.tv.request;

public class PointRequestDataParams {
	private String token;
	private long advertise_id;
	private int point;
	private String type;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAdvertise_id(long advertise_id) {
		this.advertise_id = advertise_id;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public void setType(String type) {
		this.type = type;
	}
}
