/*
 * Read-only tag record. radio holds the kind code, prices are kept as strings, point is an integer
 * count, and there are game, advertise and product identifiers along with the URLs.
 */
package com.zalvidor.mobile.tv.data;

/**
 * radio: 1 游戏, 2 购买, 3 奖励金币
 */
public class CommitDotTagData {
	private int radio;
	private String product_name;
	private String market_price;
	private String discount_price;
	private int point;
	private String game_url;
	private long advertise_id;
	private String game_id;
	private String product_url;
	private long product_id;

	public int getRadio() {
		return radio;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public int getPoint() {
		return point;
	}

	public String getGame_url() {
		return game_url;
	}

	public long getAdvertise_id() {
		return advertise_id;
	}

	public String getGame_id() {
		return game_id;
	}

	public String getProduct_url() {
		return product_url;
	}

	public long getProduct_id() {
		return product_id;
	}
}
