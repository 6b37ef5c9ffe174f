/*
 * Holds one delivery address as read from the server list. It is Serializable so a whole item can
 * be passed to the edit screen as an Intent extra.
 */
package com.zalvidor.mobile.tv.base;

import java.io.Serializable;

class AddressItem implements Serializable {

	String address_id;
	String user_name;
	String province_id;
	String city_id;
	String area_id;
	String mob_phone;
	String address;
	/**
	 * The shown code treats only "1" as the default address; every other value counts as
	 * non-default.
	 */
	String default_flag = "0";

	String province_name, city_name;

	public AddressItem() {
		super();
	}

	/**
	 * Leaves area_id null; every other field is set from the arguments.
	 */
	public AddressItem(String address_id, String user_name, String province_id,
			String city_id, String mob_phone, String address,
			String default_flag, String province_name, String city_name) {
		this.address_id = address_id;
		this.user_name = user_name;
		this.province_id = province_id;
		this.city_id = city_id;
		this.mob_phone = mob_phone;
		this.address = address;
		this.default_flag = default_flag;
		this.province_name = province_name;
		this.city_name = city_name;
	}
}
