/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves and which renders
 * maps from its vendor's servers: only the members the app calls. The map draws nothing; it keeps its
 * camera, markers and overlays and reports loading and camera changes on the main thread as the SDK
 * does.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width;
    private int color;
    private boolean dottedLine;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
