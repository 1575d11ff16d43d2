/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        /** the address of the point */
        public String address;
        /** the district that holds the point; null outside every known district */
        public AdInfo ad_info;
        /** the places around the point, nearest first (asked for with getPoi) */
        public List<Poi> pois;
    }
}
