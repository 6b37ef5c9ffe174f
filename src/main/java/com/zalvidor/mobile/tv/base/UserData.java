/*
 * Pairs a function_id string, given to the constructor, with a UserParams object that stays null
 * until setParams is called.
 */
package com.zalvidor.mobile.tv.base;

class UserData {
	/**
	 * method
	 */
	private String function_id;

	public UserData(String function_id) {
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
	private UserParams params;

	public UserParams getParams() {
		return params;
	}

	public void setParams(UserParams params) {
		this.params = params;
	}
}
