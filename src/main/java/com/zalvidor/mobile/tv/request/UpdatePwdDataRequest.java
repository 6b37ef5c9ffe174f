/*
 * Holds a password-update request as a function id plus an UpdatePwdDataRequestDataParams block,
 * each with its own getter and setter.
 */
package com.zalvidor.mobile.tv.request;

public class UpdatePwdDataRequest {
    private String function_id;
    private UpdatePwdDataRequestDataParams params;

    /**
     * Only the function id is stored at construction; params remains null until setParams is
     * called.
     */
    public UpdatePwdDataRequest(String function_id) {
        this.function_id = function_id;
    }


    public UpdatePwdDataRequestDataParams getParams() {
        return params;
    }

    public void setParams(UpdatePwdDataRequestDataParams params) {
        this.params = params;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }
}
