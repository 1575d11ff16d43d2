/*
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), which no registry serves
 * and which renders maps from its vendor's servers: only the members the app calls. The map draws
 * nothing; it keeps its camera, markers and overlays and reports loading and camera changes on the
 * main thread as the SDK does.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * A polygon on the map.
 */
public final class Polygon {
    private final PolygonOptions options;
    private int level;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    /** The layer the polygon is drawn in. */
    public void setLevel(int level) {
        this.level = level;
    }
}
