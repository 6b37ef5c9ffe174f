/*
 * Request fields naming one picture by pic_id, with the user's token.
 */
package com.zalvidor.mobile.tv.request;

public class SingleImageDotRequestDataParams {
	private String token;
	private long pic_id;

	public void setToken(String token) {
		this.token = token;
	}

	public void setPic_id(long pic_id) {
		this.pic_id = pic_id;
	}
}
