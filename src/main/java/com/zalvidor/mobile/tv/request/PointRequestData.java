/*
 * Wraps a function id and a PointRequestDataParams block into one request object, with a getter
 * and a setter for each.
 */
package com.zalvidor.mobile.tv.request;

public class PointRequestData {
    private String function_id;
    private PointRequestDataParams params;

    /**
     * Only the function id is set at construction; params stays null until setParams supplies it.
     */
    public PointRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public PointRequestDataParams getParams() {
        return params;
    }

    public void setParams(PointRequestDataParams params) {
        this.params = params;
    }
}
