/*
 * Plain record of one earned-points entry; every field, numbers and times included, is held as a
 * String and set through the constructor.
 */
package com.zalvidor.mobile.tv.base;

/**
 * -------------------------GetCoin收获汇赚宝--------------------------
 */
class CoinGet {
	public String id;
	public String user_id;
	public String advertise_id;
	/**
	 * point and total_point are strings, so any arithmetic needs parsing by the caller.
	 */
	public String point;
	public String create_time;
	public String content;
	public String resource;
	public String total_point;

	public CoinGet(String id, String user_id, String advertise_id,
			String point, String create_time, String content,
			String resource, String total_point) {
		super();
		this.id = id;//记录id
		this.user_id = user_id;//会员id
		this.advertise_id = advertise_id;//广告ID
		this.create_time = create_time;//创建时间
		this.content = content;//内容
		this.point = point;//积分
		this.resource = resource;//来源
		this.total_point = total_point;//总汇赚积分
	}
	

}
