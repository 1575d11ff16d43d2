/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves and which renders
 * maps from its vendor's servers: only the members the app calls. The map draws nothing; it keeps its
 * camera, markers and overlays and reports loading and camera changes on the main thread as the SDK
 * does.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private BitmapDescriptor myLocationIcon;
    private boolean showMyLocation = true;
    private int strokeColor;
    private int radiusFillColor;
    private float strokeWidth;
    private int myLocationType;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
