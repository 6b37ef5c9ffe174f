/*
 * Groups a function id with a CommitDotTagRequestDataParams block into a single request object
 * that callers fill in field by field.
 */
package com.zalvidor.mobile.tv.request;

public class CommitDotTagRequestData {
    private String function_id;
    private CommitDotTagRequestDataParams params;

    /**
     * Only function_id is assigned here; params stays null until setParams is called.
     */
    public CommitDotTagRequestData(String function_id) {
        this.function_id = function_id;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

    public CommitDotTagRequestDataParams getParams() {
        return params;
    }

    public void setParams(CommitDotTagRequestDataParams params) {
        this.params = params;
    }
}
