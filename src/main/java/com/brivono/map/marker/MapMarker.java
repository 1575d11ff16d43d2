/*
 * Wraps a MarkerStrategy; setPosition forwards the latitude and longitude to its moveMarker.
 */
package com.brivono.map.marker;

import com.lib.map.marker.MarkerStrategy;

/**
 * 本包地图视图上的一个标记
 */
public class MapMarker {
    private final MarkerStrategy marker;

    public MapMarker(MarkerStrategy marker) {
        this.marker = marker;
    }

    public void setPosition(double latitude, double longitude) {
        marker.moveMarker(latitude, longitude);
    }
}
