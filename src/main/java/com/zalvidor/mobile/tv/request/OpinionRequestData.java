/*
 * Couples a function id with an OpinionRequestDataParams block into one request object, with a
 * getter and a setter for each.
 */
package com.zalvidor.mobile.tv.request;

public class OpinionRequestData {
    private String function_id;
    private OpinionRequestDataParams params;

    /**
     * params is left null here and must be set with setParams.
     */
    public OpinionRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public OpinionRequestDataParams getParams() {
        return params;
    }

    public void setParams(OpinionRequestDataParams params) {
        this.params = params;
    }
}
