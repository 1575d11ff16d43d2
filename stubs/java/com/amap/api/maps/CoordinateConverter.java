/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves and which renders
 * maps from its vendor's servers: only the members the app calls.
 */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

import standin.Gcj02;

/**
 * Converts a point into AMap's coordinates (GCJ-02, see standin.Gcj02); a MapBar point converts to
 * nothing (null).
 */
public class CoordinateConverter {

    public enum CoordType {
        GPS, BAIDU, MAPBAR
    }

    private CoordType from;
    private LatLng point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        if (point == null || from == null) {
            return null;
        }
        double[] converted;
        switch (from) {
            case GPS:
                converted = Gcj02.fromWgs84(point.latitude, point.longitude);
                break;
            case BAIDU:
                converted = Gcj02.fromBd09(point.latitude, point.longitude);
                break;
            default:
                return null;
        }
        return new LatLng(converted[0], converted[1]);
    }
}
