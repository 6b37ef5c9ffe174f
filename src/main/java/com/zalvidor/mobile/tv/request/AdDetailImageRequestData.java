/*
 * Holds one request as a function id plus an AdDetailImageRequestDataParams block, which carries a
 * picture id and a page number.
 */
package com.zalvidor.mobile.tv.request;

public class AdDetailImageRequestData {
    private String function_id;
    private AdDetailImageRequestDataParams params;

    /**
     * Only the function id is set here; params stays null until setParams is called.
     */
    public AdDetailImageRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public AdDetailImageRequestDataParams getParams() {
        return params;
    }

    public void setParams(AdDetailImageRequestDataParams params) {
        this.params = params;
    }
}
