/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;

public class PoiResultV2 {
    private final int count;
    private final ArrayList<PoiItemV2> pois;

    PoiResultV2(int count, ArrayList<PoiItemV2> pois) {
        this.count = count;
        this.pois = pois;
    }

    /**
     * How many places the search found in all (all pages).
     */
    public int getCount() {
        return count;
    }

    /**
     * The places of the page asked for.
     */
    public ArrayList<PoiItemV2> getPois() {
        return pois;
    }
}
