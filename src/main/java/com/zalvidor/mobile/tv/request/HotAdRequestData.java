/*
 * Joins a function id with a HotAdRequestDataParams block into one request object that is filled
 * through its setters.
 */
package com.zalvidor.mobile.tv.request;

public class HotAdRequestData {
    private String function_id;
    private HotAdRequestDataParams params;

    /**
     * The params block is not set by the constructor and stays null until setParams runs.
     */
    public HotAdRequestData(String function_id) {
        this.function_id = function_id;
    }


    public HotAdRequestDataParams getParams() {
        return params;
    }

    public void setParams(HotAdRequestDataParams params) {
        this.params = params;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }
}
