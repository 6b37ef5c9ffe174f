/*
 * Holds the params block used by both AdDetailRequestData and BehaviorRequestData. The two ids are
 * primitives that read zero until set, while the token reads null until set.
 */
package com.zalvidor.mobile.tv.request;

public class AdDetailRequestDataParams {
    private long behavior_id;
    private String token;
    private long advertise_id;

    public long getBehavior_id() {
        return behavior_id;
    }

    public void setBehavior_id(long behavior_id) {
        this.behavior_id = behavior_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getAdvertise_id() {
        return advertise_id;
    }

    public void setAdvertise_id(long advertise_id) {
        this.advertise_id = advertise_id;
    }
}
