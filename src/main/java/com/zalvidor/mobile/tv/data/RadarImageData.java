/*
 * Picture URL, picture id and advertise id. Only the first two have setters, and advertise_id has
 * none.
 */
package com.zalvidor.mobile.tv.data;

public class RadarImageData {
	private String pic_url;
	private long pic_id;
	private long advertise_id;

	public String getPic_url() {
		return pic_url;
	}

	public long getPic_id() {
		return pic_id;
	}

	public long getAdvertise_id() {
		return advertise_id;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setPic_id(long pic_id) {
		this.pic_id = pic_id;
	}
}
