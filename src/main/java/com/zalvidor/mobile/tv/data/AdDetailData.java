/*
 * Mutable holder for an advertisement's name, numeric id, creation time kept as an unparsed
 * string, and a list of AdDetailImageData entries, all null or zero until set.
 */
package com.zalvidor.mobile.tv.data;

import java.util.ArrayList;

public class AdDetailData {
	private String advertise_name;
	private long advertise_id;
	private String create_time;
	private ArrayList<AdDetailImageData>pic_list;
	public String getAdvertise_name() {
		return advertise_name;
	}
	public void setAdvertise_name(String advertise_name) {
		this.advertise_name = advertise_name;
	}
	public long getAdvertise_id() {
		return advertise_id;
	}
	public void setAdvertise_id(long advertise_id) {
		this.advertise_id = advertise_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public ArrayList<AdDetailImageData> getPic_list() {
		return pic_list;
	}
	/**
	 * Keeps the given list object itself, so later changes the caller makes to it show through
	 * getPic_list.
	 */
	public void setPic_list(ArrayList<AdDetailImageData> pic_list) {
		this.pic_list = pic_list;
	}
}
