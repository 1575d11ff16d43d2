/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves:
 * only the members the app calls.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    private long interval = 10000;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    long getInterval() {
        return interval;
    }

    /** The stand-in always answers with the district, whatever the level. */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    /** The stand-in has one mode: the position of standin.DeviceLocation. */
    public TencentLocationRequest setLocMode(int mode) {
        return this;
    }
}
