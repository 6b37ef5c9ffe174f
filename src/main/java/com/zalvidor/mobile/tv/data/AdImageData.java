/*
 * Serializable holder for one advertisement picture: its own pic_id, the owning advertise_id and
 * name, a URL string, a creation time string, and three int counters, spot_num, tag_num and
 * order_num, each read and written only through its getter and setter.
 */
package com.zalvidor.mobile.tv.data;

import java.io.Serializable;

public class AdImageData implements Serializable {

	/**
	 * Fixed at 1 so that objects serialized earlier still read back; changing it makes those
	 * objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private long pic_id;
	private long advertise_id;
	private String advertise_name;
	private String pic_url;
	private String create_time;
	private int spot_num;
	private int tag_num;
	private int order_num;

	public long getPic_id() {
		return pic_id;
	}

	public void setPic_id(long pic_id) {
		this.pic_id = pic_id;
	}

	public long getAdvertise_id() {
		return advertise_id;
	}

	public void setAdvertise_id(long advertise_id) {
		this.advertise_id = advertise_id;
	}

	public String getAdvertise_name() {
		return advertise_name;
	}

	public void setAdvertise_name(String advertise_name) {
		this.advertise_name = advertise_name;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getSpot_num() {
		return spot_num;
	}

	public void setSpot_num(int spot_num) {
		this.spot_num = spot_num;
	}

	public int getTag_num() {
		return tag_num;
	}

	public void setTag_num(int tag_num) {
		this.tag_num = tag_num;
	}

	public int getOrder_num() {
		return order_num;
	}

	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}

}
