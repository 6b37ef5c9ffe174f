/*
 * Carries a picture id and a page number as plain fields, and both read zero until their setters
 * are called.
 */
package com.zalvidor.mobile.tv.request;

public class AdDetailImageRequestDataParams {
    private long pic_id;
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getPic_id() {
        return pic_id;
    }

    public void setPic_id(long pic_id) {
        this.pic_id = pic_id;
    }
}
