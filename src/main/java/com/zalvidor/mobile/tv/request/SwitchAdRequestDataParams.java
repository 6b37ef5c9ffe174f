/*
 * Carries an advertise id, a picture id and a page number. All three are primitives, so each reads
 * zero until its setter is called.
 */
package com.zalvidor.mobile.tv.request;

public class SwitchAdRequestDataParams {
    private long advertise_id;
    private long pic_id;
    private int page;

    public long getAdvertise_id() {
        return advertise_id;
    }

    public void setAdvertise_id(long advertise_id) {
        this.advertise_id = advertise_id;
    }

    public long getPic_id() {
        return pic_id;
    }

    public void setPic_id(long pic_id) {
        this.pic_id = pic_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
