/*
 * Couples a function id with a TrailerAttentionRequestDataParams block into one request object
 * that callers fill through its setters.
 */
package com.zalvidor.mobile.tv.request;

public class TrailerAttentionRequestData {
    private String function_id;
    private TrailerAttentionRequestDataParams params;

    /**
     * The constructor takes only the function id; params reads null until setParams is called.
     */
    public TrailerAttentionRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public TrailerAttentionRequestDataParams getParams() {
        return params;
    }

    public void setParams(TrailerAttentionRequestDataParams params) {
        this.params = params;
    }
}
