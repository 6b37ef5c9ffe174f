/*
 * Request fields carrying the user token and the imgStr text; setters only.
 */
package com.zalvidor.mobile.tv.request;

public class HeadRequestDataParams {
	private String token;
	private String imgStr;

	public void setToken(String token) {
		this.token = token;
	}

	public void setImgStr(String imgStr) {
		this.imgStr = imgStr;
	}
}
