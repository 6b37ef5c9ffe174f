/*
 * Read-only holder of a single image URL.
 */
package com.zalvidor.mobile.tv.data;

public class UploadHeadData {
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
