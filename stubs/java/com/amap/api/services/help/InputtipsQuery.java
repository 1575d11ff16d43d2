/*
 * Stand-in for the AMap search SDK (com.amap.api.services), which no registry serves and whose
 * searches run on its vendor's servers: only the members the app calls. Searches and reverse
 * geocoding answer from the small table of places in stubs (standin.Places, standin.DeviceLocation),
 * on the main thread, with the SDK's success code 1000.
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    final String keyword;
    final String city;
    boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /**
     * true keeps the tips to the query's city.
     */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }
}
