/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves:
 * only the members the app calls.
 */
package com.tencent.map.geolocation;

import standin.Places;

public final class TencentLocationUtils {

    private TencentLocationUtils() {
    }

    /**
     * The straight-line distance between two points, in metres.
     */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        return Places.distance(lat1, lng1, lat2, lng2);
    }
}
