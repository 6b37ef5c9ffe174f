/*
 * Request fields for a comment placed on one picture of an advertisement at pos_x, pos_y; there
 * are no getters, and Gson writes the field names unchanged as keys.
 */
package com.zalvidor.mobile.tv.request;

public class CommitDotTagRequestDataParams {
	private String token;
	private long advertise_id;
	private long pic_id;
	private float pos_x;
	private float pos_y;
	private String comment;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAdvertise_id(long advertise_id) {
		this.advertise_id = advertise_id;
	}

	public void setPic_id(long pic_id) {
		this.pic_id = pic_id;
	}

	public void setPos_x(float pos_x) {
		this.pos_x = pos_x;
	}

	public void setPos_y(float pos_y) {
		this.pos_y = pos_y;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
