/*
 * Holds a single sound id as a string, which is null until setSound_id is called.
 */
package com.zalvidor.mobile.tv.request;

public class RadarRequestDataParams {
    private String sound_id;

    public String getSound_id() {
        return sound_id;
    }

    public void setSound_id(String sound_id) {
        this.sound_id = sound_id;
    }
}
