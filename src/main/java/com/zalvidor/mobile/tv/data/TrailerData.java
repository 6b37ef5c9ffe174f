/*
 * Holds one advertisement's schedule entry: name and id, a small picture string, begin, end and
 * current date as unparsed strings, the int is_gz, a list of TrailerTimeData, and an
 * isShowMoreTime flag.
 */
package com.zalvidor.mobile.tv.data;

import java.util.ArrayList;

public class TrailerData {
	/**
	 * Starts false; its setter is named setShowMoreTime, following the bean naming for a boolean
	 * property, not setIsShowMoreTime.
	 */
	private boolean isShowMoreTime;

	public boolean isShowMoreTime() {
		return isShowMoreTime;
	}

	public void setShowMoreTime(boolean isShowMoreTime) {
		this.isShowMoreTime = isShowMoreTime;
	}

	private String advertise_name;
	private long advertise_id;
	private String pic_small;
	private String begin_time;
	private String end_time;
	private String cur_date;
	private int is_gz;
	/**
	 * Null until setTime_list is called; getTime_list returns the same list object that was
	 * stored, not a copy.
	 */
	private ArrayList<TrailerTimeData> time_list;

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

	public String getPic_small() {
		return pic_small;
	}

	public void setPic_small(String pic_small) {
		this.pic_small = pic_small;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getIs_gz() {
		return is_gz;
	}

	public void setIs_gz(int is_gz) {
		this.is_gz = is_gz;
	}

	public String getCur_date() {
		return cur_date;
	}

	public void setCur_date(String cur_date) {
		this.cur_date = cur_date;
	}

	public ArrayList<TrailerTimeData> getTime_list() {
		return time_list;
	}

	public void setTime_list(ArrayList<TrailerTimeData> time_list) {
		this.time_list = time_list;
	}
}
