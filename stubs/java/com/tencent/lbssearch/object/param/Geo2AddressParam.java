/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The address of a point, with the places around it when getPoi is true.
 */
public class Geo2AddressParam {
    public final LatLng location;
    public boolean getPoi;
    public PoiOptions poiOptions = new PoiOptions();

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    public Geo2AddressParam getPoi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }

    public Geo2AddressParam setPoiOptions(PoiOptions poiOptions) {
        this.poiOptions = poiOptions;
        return this;
    }

    @Override
    public String toString() {
        return "location=" + location.latitude + "," + location.longitude + "&get_poi=" + (getPoi ? 1 : 0)
                + "&poi_options=radius=" + poiOptions.radius + ";address_format=" + poiOptions.addressFormat;
    }

    public static class PoiOptions {
        /** metres around the point, 1 to 5000 */
        public int radius = 1000;
        public String addressFormat;

        public PoiOptions setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /** "short" gives addresses without province and city. */
        public PoiOptions setAddressFormat(String addressFormat) {
            this.addressFormat = addressFormat;
            return this;
        }
    }
}
