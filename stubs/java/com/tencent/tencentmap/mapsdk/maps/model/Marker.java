/*
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), which no registry serves
 * and which renders maps from its vendor's servers: only the members the app calls. The map draws
 * nothing; it keeps its camera, markers and overlays and reports loading and camera changes on the
 * main thread as the SDK does.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

/**
 * A marker on the map; removing it takes it off the map's list.
 */
public final class Marker {
    private final List<Marker> onMap;
    private final String title;
    private final String snippet;
    private LatLng position;
    private float rotation;
    private float zIndex;
    private Object tag;
    private boolean infoWindowEnabled = true;
    private boolean infoWindowShown;
    private boolean fixingPointEnabled;
    private int fixingX;
    private int fixingY;

    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.onMap = onMap;
        this.title = options.title;
        this.snippet = options.snippet;
        this.position = options.position;
        this.rotation = options.rotation;
        this.zIndex = options.zIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Pins the marker to a screen pixel of the map view (with setFixingPointEnable(true)). */
    public void setFixingPoint(int x, int y) {
        this.fixingX = x;
        this.fixingY = y;
    }

    public void setFixingPointEnable(boolean enabled) {
        this.fixingPointEnabled = enabled;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setInfoWindowEnable(boolean enabled) {
        this.infoWindowEnabled = enabled;
        if (!enabled) {
            infoWindowShown = false;
        }
    }

    /** Shows the info window when it is enabled. */
    public void showInfoWindow() {
        infoWindowShown = infoWindowEnabled;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        onMap.remove(this);
    }
}
