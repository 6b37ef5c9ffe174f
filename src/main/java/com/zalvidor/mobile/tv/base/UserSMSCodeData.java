/*
 * Pairs a function_id string, set at construction but replaceable through its setter, with a
 * UserSMSCodeParams object that stays null until setParams is called.
 */
package com.zalvidor.mobile.tv.base;

class UserSMSCodeData {
	/**
	 * method
	 */
	private String function_id;

	public UserSMSCodeData(String function_id) {
		this.function_id = function_id;
	}

	/**
	 * get method
	 */
	public String getFunction_id() {
		return function_id;
	}

	public void setFunction_id(String function_id) {
		this.function_id = function_id;
	}

	/**
	 * prams
	 */
	private UserSMSCodeParams params;

	public UserSMSCodeParams getParams() {
		return params;
	}

	public void setParams(UserSMSCodeParams params) {
		this.params = params;
	}
}
