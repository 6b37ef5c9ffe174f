/*
 * Request body holding only the page number to fetch.
 */
package com.zalvidor.mobile.tv.request;

public class HotAdRequestDataParams {
	private int page;

	public void setPage(int page) {
		this.page = page;
	}
}
