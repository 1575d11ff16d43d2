/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The places around a point; pages count from 1.
 */
public class ExploreParam {
    public final Nearby nearby;
    public int pageIndex = 1;
    public int pageSize = 10;

    public ExploreParam(Nearby nearby) {
        this.nearby = nearby;
    }

    public ExploreParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public ExploreParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static class Nearby {
        public final LatLng point;
        public final int radius;

        public Nearby(LatLng point, int radius) {
            this.point = point;
            this.radius = radius;
        }
    }
}
