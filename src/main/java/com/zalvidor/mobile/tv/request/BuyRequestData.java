/*
 * Wraps a function id and a BuyRequestDataParams block into one request object, with a getter and
 * a setter for each.
 */
package com.zalvidor.mobile.tv.request;

public class BuyRequestData {
    private  String function_id;
    private  BuyRequestDataParams params;

    /**
     * params remains null until setParams is called.
     */
    public BuyRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public BuyRequestDataParams getParams() {
        return params;
    }

    public void setParams(BuyRequestDataParams params) {
        this.params = params;
    }
}
