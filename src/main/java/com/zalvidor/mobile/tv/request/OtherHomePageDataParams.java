/*
 * Carries a user id and a page number; both are primitives and read zero until their setters run.
 */
package com.zalvidor.mobile.tv.request;

public class OtherHomePageDataParams {
    private long user_id;
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
