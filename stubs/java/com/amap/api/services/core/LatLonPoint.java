/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
