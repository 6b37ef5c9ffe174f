/*
 * Pairs a function id with a SwitchAdRequestDataParams block, which carries an advertise id, a
 * picture id and a page number.
 */
package com.zalvidor.mobile.tv.request;

public class SwitchAdRequestData {
    private String function_id;
    private SwitchAdRequestDataParams params;

    /**
     * Only the function id is assigned here, so params is null until setParams runs.
     */
    public SwitchAdRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public SwitchAdRequestDataParams getParams() {
        return params;
    }

    public void setParams(SwitchAdRequestDataParams params) {
        this.params = params;
    }
}
