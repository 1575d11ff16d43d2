/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The district of a point: its code, names and centre.
 */
public class AdInfo {
    public String adcode;
    public String province;
    public String city;
    public String district;
    /** "中国,province,city,district" */
    public String name;
    public LatLng latLng;
}
