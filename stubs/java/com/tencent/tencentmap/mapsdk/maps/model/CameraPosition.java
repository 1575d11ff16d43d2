/*
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), which no registry serves
 * and which renders maps from its vendor's servers: only the members the app calls. The map draws
 * nothing; it keeps its camera, markers and overlays and reports loading and camera changes on the
 * main thread as the SDK does.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public final class CameraPosition {

    /** What made the map come to rest. */
    public enum Trigger {
        GESTURE, API
    }

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }
}
