package com.zalvidor.mobile.tv.request;

/**
 * The params carry the behavior fields (behavior id, advertise id, token) and stay null until
 * setParams is called.
 */
public class BehaviorRequestData {
    private String function_id;
    private AdDetailRequestDataParams params;

    public BehaviorRequestData(String function_id) {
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
