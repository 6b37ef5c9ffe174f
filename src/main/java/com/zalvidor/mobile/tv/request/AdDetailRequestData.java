/*
 * Pairs a function id with an AdDetailRequestDataParams block that holds a behavior id, an
 * advertise id and a token.
 */
package com.zalvidor.mobile.tv.request;

public class AdDetailRequestData {
    private String function_id;
    private AdDetailRequestDataParams params;

    /**
     * The constructor sets only the function id, so params is null until setParams runs.
     */
    public AdDetailRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public AdDetailRequestDataParams getParams() {
        return params;
    }

    public void setParams(AdDetailRequestDataParams params) {
        this.params = params;
    }
}
