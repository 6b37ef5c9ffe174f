/*
 * Pairs a function_id string given to the constructor with an AddressParams object; getParams
 * returns null until setParams has run.
 */
package com.zalvidor.mobile.tv.data;

public class AddressData {
    /**
     * method
     */
	private String function_id;

	public AddressData(String function_id) {
    this.function_id = function_id;
  }
  /**
   * get method
   */
  public String getFunction_id() {
    return function_id;
  }

  public void setFunction_id(String function_id) {
    this.function_id= function_id;
  }

  /**
   * prams
   */
  private AddressParams params;

  public AddressParams getParams() {
    return params;
  }

  public void setParams(AddressParams params) {
    this.params = params;
  }
}
