/*
 * One user's entry on an ad picture: pos_x and pos_y, a comment, a head picture URL and a behavior
 * id. relativeData starts null and is the only field with a setter, so callers can attach computed
 * position data.
 */
package com.zalvidor.mobile.tv.data;

import com.zalvidor.mobile.tv.scan.RelativeData;

/**
 * relativeData 只在客户端使用, 不参与 JSON
 */
public class AdDetailImageConcreteUserData {
	private float pos_x;
	private float pos_y;
	private String comment;
	private String head_pic;
	private long behavior_id;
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

	public String getHead_pic() {
		return head_pic;
	}

	public long getBehavior_id() {
		return behavior_id;
	}

	public RelativeData getRelativeData() {
		return relativeData;
	}

	public void setRelativeData(RelativeData relativeData) {
		this.relativeData = relativeData;
	}
}
