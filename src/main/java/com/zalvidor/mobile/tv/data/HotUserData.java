/*
 * Serializable record of one user: a long user_id, a nick name, a head_pic string and two int
 * counts, spot_num and tag_num, each changed only through its setter.
 */
package com.zalvidor.mobile.tv.data;

import java.io.Serializable;

public class HotUserData implements Serializable {

	/**
	 * Kept at 1; changing it breaks deserialization of instances written earlier.
	 */
	private static final long serialVersionUID = 1L;
	private long user_id;
	private String nick_name;
	private int spot_num;
	private String head_pic;
	private int tag_num;
	
	public int getTag_num() {
		return tag_num;
	}

	public void setTag_num(int tag_num) {
		this.tag_num = tag_num;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public int getSpot_num() {
		return spot_num;
	}

	public void setSpot_num(int spot_num) {
		this.spot_num = spot_num;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
}
