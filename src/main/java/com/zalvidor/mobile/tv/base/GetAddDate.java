/*
 * Pairs a function_id with an AddParams object for one request, exposed through plain getters and
 * setters.
 */
package com.zalvidor.mobile.tv.base;

class GetAddDate {
	public AddParams getParams() {
		return params;
	}

	public void setParams(AddParams params) {
		this.params = params;
	}

	/**
	 * Only function_id is set here; params stays null until setParams is called.
	 */
	public GetAddDate(String function_id) {
		this.function_id = function_id;
	}

	private AddParams params;
	private String function_id;

	public String getFunction_id() {
		return function_id;
	}

	public void setFunction_id(String function_id) {
		this.function_id = function_id;
	}

}
