/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;
    String extensions = "base";

    /**
     * @param radius     metres around the point in which places are listed
     * @param latLonType "autonavi" (GCJ-02) or "gps"
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    /**
     * "all" also lists the places around the point; "base" gives the address alone.
     */
    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
