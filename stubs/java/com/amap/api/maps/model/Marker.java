/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves and which renders
 * maps from its vendor's servers: only the members the app calls. The map draws nothing; it keeps its
 * camera, markers and overlays and reports loading and camera changes on the main thread as the SDK
 * does.
 */
package com.amap.api.maps.model;

import java.util.List;

/**
 * A marker on the map; removing it takes it off the map's list.
 */
public final class Marker {
    private final List<Marker> onMap;
    private final String title;
    private final String snippet;
    private LatLng position;
    private float zIndex;
    private float rotateAngle;
    private Object object;
    private boolean infoWindowShown;
    private boolean fixingPointEnabled;
    private int fixingX;
    private int fixingY;

    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.onMap = onMap;
        this.title = options.title;
        this.snippet = options.snippet;
        this.position = options.position;
        this.zIndex = options.zIndex;
        this.rotateAngle = options.rotateAngle;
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
    public void setPositionByPixels(int x, int y) {
        this.fixingX = x;
        this.fixingY = y;
    }

    public void setFixingPointEnable(boolean enabled) {
        this.fixingPointEnabled = enabled;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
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

    public void destroy() {
        remove();
        object = null;
    }
}
