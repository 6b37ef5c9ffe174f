/*
 * Request parameter holder for an address: token, address id, recipient name, mobile phone,
 * province, city and area ids, address text and a default flag. Every value, including the ids and
 * the flag, is a String. The fields are only written here, through setters.
 */
package com.zalvidor.mobile.tv.data;

public class AddressParams {
	private String token;
	private String address_id;
	private String user_name;
	private String mob_phone;
	private String province_id;
	private String city_id;
	private String area_id;
	private String address;
	private String default_flag;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDefault_flag(String default_flag) {
		this.default_flag = default_flag;
	}
}
