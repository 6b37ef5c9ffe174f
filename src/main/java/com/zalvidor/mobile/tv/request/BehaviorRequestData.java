package com.zalvidor.mobile.tv.request;

/**
 * The params field is typed as this same class and stays null until setParams is called.
 */
public class BehaviorRequestData {
    private String function_id;
    private BehaviorRequestData params;

    public BehaviorRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public BehaviorRequestData getParams() {
        return params;
    }

    public void setParams(BehaviorRequestData params) {
        this.params = params;
    }
}
