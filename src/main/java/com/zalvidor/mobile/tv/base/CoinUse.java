/*
 * Plain record of one points-spending entry tied to an order, with every field held as a String
 * and set in the constructor.
 */
package com.zalvidor.mobile.tv.base;

/**
 * -------------------------UseCoin消耗津贴宝--------------------------
 */
class CoinUse {
	public String id;
	public String user_id;
	public String order_id;
	public String advertise_pic_id;
	/**
	 * consume_point and total_point are strings, so callers must parse them before doing
	 * arithmetic.
	 */
	public String consume_point;
	public String create_time;
	public String content;
	public String total_point;
	public String status;

	public CoinUse(String id, String user_id, String order_id,
			String advertise_pic_id, String consume_point, String create_time,
			String content, String total_point, String status) {
		super();
		this.id = id;// 记录id
		this.user_id = user_id;// 会员id
		this.order_id = order_id;// 订单id
		this.advertise_pic_id = advertise_pic_id;
		this.consume_point = consume_point;// 消耗Point
		this.create_time = create_time;
		this.content = content;
		this.total_point = total_point;// 总津贴金额
		this.status = status;// 状态
	}

}
