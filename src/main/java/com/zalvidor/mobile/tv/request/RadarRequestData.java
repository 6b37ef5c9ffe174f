/*
 * Joins a function id with a RadarRequestDataParams block, whose only field is a sound id string.
 */
package com.zalvidor.mobile.tv.request;

public class RadarRequestData {
    private String function_id;
    private RadarRequestDataParams params;

    /**
     * params is not created here and reads null until setParams is called.
     */
    public RadarRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public RadarRequestDataParams getParams() {
        return params;
    }

    public void setParams(RadarRequestDataParams params) {
        this.params = params;
    }
}
