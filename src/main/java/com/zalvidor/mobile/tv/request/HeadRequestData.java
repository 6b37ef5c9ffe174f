/*
 * Bundles a function id and a HeadRequestDataParams block into one request object, with a getter
 * and a setter for each.
 */
package com.zalvidor.mobile.tv.request;

public class HeadRequestData {
    private String function_id;
    private HeadRequestDataParams params;

    /**
     * Takes only the function id, so params is null until setParams supplies it.
     */
    public HeadRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public HeadRequestDataParams getParams() {
        return params;
    }

    public void setParams(HeadRequestDataParams params) {
        this.params = params;
    }
}
