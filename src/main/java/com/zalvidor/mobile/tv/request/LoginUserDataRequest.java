/*
 * Holds a login-user request as a function id plus a LoginUserDataRequestDataParams block, each
 * with its own getter and setter.
 */
package com.zalvidor.mobile.tv.request;

public class LoginUserDataRequest {
    private String function_id;
    private LoginUserDataRequestDataParams params;

    /**
     * Only the function id is stored at construction; params is null until setParams is called.
     */
    public LoginUserDataRequest(String function_id) {
        this.function_id = function_id;
    }


    public LoginUserDataRequestDataParams getParams() {
        return params;
    }

    public void setParams(LoginUserDataRequestDataParams params) {
        this.params = params;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }
}
