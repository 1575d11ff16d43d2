/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Points to convert into the service's coordinates (GCJ-02).
 */
public class TranslateParam {

    public enum CoordType {
        GPS, BAIDU, MAPBAR
    }

    public final List<LatLng> locations = new ArrayList<>();
    public CoordType coordType = CoordType.GPS;

    public TranslateParam addLocation(LatLng location) {
        locations.add(location);
        return this;
    }

    public TranslateParam coordType(CoordType coordType) {
        this.coordType = coordType;
        return this;
    }
}
