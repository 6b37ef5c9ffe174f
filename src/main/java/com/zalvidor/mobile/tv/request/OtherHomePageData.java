/*
 * Combines a function id with an OtherHomePageDataParams block, which holds a user id and a page
 * number.
 */
package com.zalvidor.mobile.tv.request;

public class OtherHomePageData {
    private String function_id;
    private OtherHomePageDataParams params;

    /**
     * The constructor fills in only the function id, so params is null until setParams is called.
     */
    public OtherHomePageData(String function_id) {
        this.function_id = function_id;
    }


    public OtherHomePageDataParams getParams() {
        return params;
    }

    public void setParams(OtherHomePageDataParams params) {
        this.params = params;
    }

    public String getFunction_id() {
        return function_id;
    }

    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }
}
