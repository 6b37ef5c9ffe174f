/*
 * Pairs a function id, fixed at construction, with the CoinTokenParams that getMessageCode
 * attaches and then serializes to JSON for getHttpResponse.
 */
package com.zalvidor.mobile.tv.base;

class MycoinData {
	private String function_id;
	private CoinTokenParams params;
	public MycoinData(String function_id){
		this.function_id = function_id;
	}

	public String getFunction_id() {
		return function_id;
	}

	public void setFunction_id(String function_id) {
		this.function_id = function_id;
	}

	public CoinTokenParams getParams() {
		return params;
	}

	public void setParams(CoinTokenParams params) {
		this.params = params;
	}

}
