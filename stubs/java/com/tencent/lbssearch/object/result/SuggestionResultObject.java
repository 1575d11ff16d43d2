/*
 * Stand-in for the Tencent location service SDK (com.tencent.lbssearch), which no registry serves
 * and whose searches run on its vendor's servers: only the members the app calls. Searches,
 * suggestions and reverse geocoding answer from the small table of places in stubs (standin.Places,
 * standin.DeviceLocation), on the main thread.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SuggestionResultObject extends BaseObject {
    /** how many suggestions there are in all (all pages) */
    public int count;
    public List<SuggestionData> data;

    public static class SuggestionData {
        public String title;
        public String address;
        public String province;
        public String city;
        public String district;
        public String adcode;
        public LatLng latLng;
    }
}
