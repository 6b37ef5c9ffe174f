/*
 * One tag on a picture: pos_x and pos_y, a comment and a relativeData slot. Every field is
 * settable, unlike the read-only AdDetailImageConcreteUserData.
 */
package com.zalvidor.mobile.tv.data;

import com.zalvidor.mobile.tv.scan.RelativeData;

/**
 * relativeData 只在客户端使用, 不参与 JSON
 */
public class SingleImageDotData {
	private float pos_x;
	private float pos_y;
	private String comment;
	private transient RelativeData relativeData;

	public float getPos_x() {
		return pos_x;
	}

	public float getPos_y() {
		return pos_y;
	}

	public String getComment() {
		return comment;
	}

	public RelativeData getRelativeData() {
		return relativeData;
	}

	public void setPos_x(float pos_x) {
		this.pos_x = pos_x;
	}

	public void setPos_y(float pos_y) {
		this.pos_y = pos_y;
	}

	public void setRelativeData(RelativeData relativeData) {
		this.relativeData = relativeData;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
