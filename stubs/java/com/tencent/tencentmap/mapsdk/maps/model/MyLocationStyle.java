/*
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), which no registry serves
 * and which renders maps from its vendor's servers: only the members the app calls. The map draws
 * nothing; it keeps its camera, markers and overlays and reports loading and camera changes on the
 * main thread as the SDK does.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {
    private int fillColor;
    private BitmapDescriptor icon;
    private int strokeColor;
    private int strokeWidth;
    private int myLocationType;

    public MyLocationStyle fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public MyLocationStyle icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
