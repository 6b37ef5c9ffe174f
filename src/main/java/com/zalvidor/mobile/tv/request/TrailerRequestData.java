/*
 * Groups a function id and a TrailerRequestDataParams block into one request object, with a getter
 * and a setter for each.
 */
package com.zalvidor.mobile.tv.request;

public class TrailerRequestData {
    private String function_id;
    private TrailerRequestDataParams params;

    /**
     * params is not set by this constructor and stays null until setParams assigns it.
     */
    public TrailerRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public TrailerRequestDataParams getParams() {
        return params;
    }

    public void setParams(TrailerRequestDataParams params) {
        this.params = params;
    }
}
