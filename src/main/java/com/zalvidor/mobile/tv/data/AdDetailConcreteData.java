/*
 * Read-only holder for one picture's id and URL, together with the list of user entries placed on
 * it.
 */
package com.zalvidor.mobile.tv.data;

import java.util.ArrayList;

public class AdDetailConcreteData {
	private ArrayList<AdDetailImageConcreteUserData> user_list;
	private long pic_id;
	private String pic_url;

	public ArrayList<AdDetailImageConcreteUserData> getUser_list() {
		return user_list;
	}

	public long getPic_id() {
		return pic_id;
	}

	public String getPic_url() {
		return pic_url;
	}
}
