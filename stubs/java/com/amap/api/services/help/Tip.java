/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

import standin.Places;

public class Tip {
    private final Places place;

    Tip(Places place) {
        this.place = place;
    }

    public LatLonPoint getPoint() {
        return new LatLonPoint(place.latitude, place.longitude);
    }

    public String getName() {
        return place.name;
    }

    /** The street address. */
    public String getAddress() {
        return place.address;
    }

    public String getAdcode() {
        return place.adCode;
    }
}
