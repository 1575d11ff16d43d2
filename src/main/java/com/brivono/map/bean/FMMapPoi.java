/*
 * Serializable app-side copy of a library POI. from copies the coordinates and text fields and
 * turns null strings into empty strings, so every String field is non-null after it returns.
 */
package com.brivono.map.bean;

import com.lib.map.bean.ExMapPoi;

import java.io.Serializable;

public class FMMapPoi implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form tied to this value, not to a computed
     * hash of the fields.
     */
    private static final long serialVersionUID = 1L;

    public String shortTitle = "";
    public String fullAddressMap = "";
    public String province = "";
    public String city = "";
    public String adName = "";
    public String adCode = "";
    public String snippet = "";
    public double latitude;
    public double longitude;

    public static FMMapPoi from(ExMapPoi poi) {
        FMMapPoi mapPoi = new FMMapPoi();
        // A null POI yields an instance with empty strings and both coordinates at 0.0 instead of
        // null.
        if (poi == null) {
            return mapPoi;
        }
        mapPoi.longitude = poi.longitude;
        mapPoi.latitude = poi.latitude;
        mapPoi.shortTitle = safeString(poi.shortTitle);
        mapPoi.fullAddressMap = safeString(poi.fullAddressMap);
        mapPoi.province = safeString(poi.province);
        mapPoi.city = safeString(poi.city);
        mapPoi.adName = safeString(poi.adName);
        mapPoi.adCode = safeString(poi.adCode);
        mapPoi.snippet = safeString(poi.snippet);
        return mapPoi;
    }

    private static String safeString(String value) {
        return value == null ? "" : value;
    }
}
