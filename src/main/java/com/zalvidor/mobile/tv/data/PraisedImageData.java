/*
 * Read-only entry with an advertise name, a creation time string and a picture URL, the same shape
 * as DottedImageData.
 */
package com.zalvidor.mobile.tv.data;

public class PraisedImageData {
	private String advertise_name;
	private String create_time;
	private String pic_url;

	public String getAdvertise_name() {
		return advertise_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getPic_url() {
		return pic_url;
	}
}
