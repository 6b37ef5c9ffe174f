/*
 * Bundles a function id and a SingleImageDotRequestDataParams block into one request object, with
 * a getter and a setter for each field.
 */
package com.zalvidor.mobile.tv.request;

public class SingleImageDotRequestData {
    private String function_id;
    private SingleImageDotRequestDataParams params;

    /**
     * Stores only the function id; the params block stays null until setParams is called with it.
     */
    public SingleImageDotRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public SingleImageDotRequestDataParams getParams() {
        return params;
    }

    public void setParams(SingleImageDotRequestDataParams params) {
        this.params = params;
    }
}
