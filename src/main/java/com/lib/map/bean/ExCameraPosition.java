/*
 * Immutable camera value: all five fields are final and set only by the constructor. Equality is
 * the default identity check.
 */
package com.lib.map.bean;

/**
 * 地图视角：中心点、缩放级别、倾斜角与旋转角
 */
public class ExCameraPosition {
    private final double latitude;
    private final double longitude;
    private final float zoom;
    private final float tilt;
    private final float bearing;

    public ExCameraPosition(double latitude, double longitude, float zoom, float tilt, float bearing) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getZoom() {
        return zoom;
    }

    @Override
    public String toString() {
        // Produces text such as ExCameraPosition{31.2,121.5 zoom=15.0 tilt=0.0 bearing=0.0}. Float
        // fields always print with a decimal part.
        return "ExCameraPosition{" + latitude + "," + longitude + " zoom=" + zoom + " tilt=" + tilt
                + " bearing=" + bearing + "}";
    }
}
