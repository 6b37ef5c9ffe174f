/*
 * Serializable, settable pair of a picture id and its URL. serialVersionUID is fixed, so instances
 * keep deserializing while the fields stay compatible.
 */
package com.zalvidor.mobile.tv.data;

import java.io.Serializable;

public class AdDetailImageData implements Serializable {
	private static final long serialVersionUID = 1L;
	private long pic_id;
	private String pic_url;

	public long getPic_id() {
		return pic_id;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_id(long pic_id) {
		this.pic_id = pic_id;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
}
