/*
 * Wraps one IMap and passes every call straight through to it, giving callers a fixed entry point
 * whatever backend was supplied at construction. No method adds state, checks or call ordering of
 * its own. Lifecycle order, marker creation and camera behaviour all come from the wrapped IMap,
 * and each return value is that map's result unchanged.
 */
package com.lib.map.map;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.lib.map.bean.ExCameraChangeListener;
import com.lib.map.bean.ExLocationSource;
import com.lib.map.bean.ExMapGestureListener;
import com.lib.map.bean.ExMarkerClickListener;
import com.lib.map.bean.ExMarkerOption;
import com.lib.map.bean.InfoWindowAdapterListener;
import com.lib.map.bean.LatLngBean;
import com.lib.map.bean.OnMapLoadedCallback;
import com.lib.map.bean.SnapshotReadyCallback;
import com.lib.map.marker.MarkerStrategy;

import java.util.List;

public class MapStrategy {
    /**
     * Set once in the constructor and never replaced. Nothing checks it for null, so a null map
     * makes the first forwarded call throw NullPointerException.
     */
    private final IMap map;

    public MapStrategy(IMap map) {
        this.map = map;
    }

    public void addMapLoadedCallback(OnMapLoadedCallback callback) {
        map.addMapLoadedCallback(callback);
    }

    public void doDestroy() {
        map.doDestroy();
    }

    public View getMapView() {
        return map.getMapView();
    }

    public void doPause() {
        map.doPause();
    }

    public void doResume() {
        map.doResume();
    }

    /**
     * Returns the MarkerStrategy built by the wrapped map. All three overloads pass the flag and
     * screen coordinates through unchanged, so their meaning is fixed by the IMap implementation.
     */
    public MarkerStrategy addMarker(double latitude, double longitude,
                                    int resourceId, boolean fixedOnScreen,
                                    int screenX,
                                    int screenY) {
        return map.addMarker(latitude, longitude, resourceId, fixedOnScreen, screenX, screenY);
    }

    public MarkerStrategy addMarker(double latitude, double longitude,
                                    View view, boolean fixedOnScreen,
                                    int screenX, int screenY) {
        return map.addMarker(latitude, longitude, view, fixedOnScreen, screenX, screenY);
    }

    public MarkerStrategy addMarker(double latitude, double longitude,
                                    ExMarkerOption option, boolean fixedOnScreen,
                                    int screenX, int screenY) {
        return map.addMarker(latitude, longitude, option, fixedOnScreen, screenX, screenY);
    }

    public void doSnapShot(SnapshotReadyCallback callback) {
        map.doSnapShot(callback);
    }

    /**
     * Pairs with doStart: the Bundle filled here is the kind doStart accepts as
     * savedInstanceState.
     */
    public void doSaveInstanceState(Bundle bundle) {
        map.doSaveInstanceState(bundle);
    }

    public void setOnCameraChangeListener(ExCameraChangeListener onCameraChangeListener) {
        map.setOnCameraChangeListener(onCameraChangeListener);
    }

    public void doStart(Bundle savedInstanceState) {
        map.doStart(savedInstanceState);
    }

    public void animateCamera(double latitude, double longitude, float zoom, float tilt, float bearing) {
        map.animateCamera(latitude, longitude, zoom, tilt, bearing);
    }

    public void animateCamera(List<LatLngBean> points, int top, int bottom, int left, int right) {
        map.animateCamera(points, top, bottom, left, right);
    }

    /**
     * Takes the same five arguments as the first animateCamera overload, and both forward them
     * unchanged.
     */
    public void moveCamera(double latitude, double longitude, float zoom, float tilt, float bearing) {
        map.moveCamera(latitude, longitude, zoom, tilt, bearing);
    }

    public void setMyLocationEnabled(boolean value) {
        map.setMyLocationEnabled(value);
    }

    public void setOnMarkerClickListener(ExMarkerClickListener listener) {
        map.setOnMarkerClickListener(listener);
    }

    public void setOnMapGestureListener(ExMapGestureListener listener) {
        map.setOnMapGestureListener(listener);
    }

    /**
     * Nothing is cached here, so each projection call asks the wrapped map again.
     */
    public LatLngBean screenToProjection(Point point) {
        return map.screenToProjection(point);
    }

    public Point projectionToScreen(double latitude, double longitude) {
        return map.projectionToScreen(latitude, longitude);
    }

    public void renderCircle(List<LatLngBean> points, int strokeColor, int fillColor) {
        map.renderCircle(points, strokeColor, fillColor);
    }

    /**
     * Named for markers but calls removeAllOverlay, so its effect is exactly the wrapped map's
     * removeAllOverlay. Nothing in this method limits that effect to markers.
     */
    public void removeMarkers() {
        map.removeAllOverlay();
    }

    public void setLocationSource(boolean showMyLocation,
                                  View locationIcon,
                                  int accuracyColor,
                                  ExLocationSource locationSource) {
        map.setLocationSource(showMyLocation, locationIcon, accuracyColor, locationSource);
    }

    /**
     * Returns the wrapped map's MarkerStrategy for the info window. It is then moved, shown,
     * hidden or removed through the same marker methods.
     */
    public MarkerStrategy addInfoWindow(ExMarkerOption option, InfoWindowAdapterListener listener) {
        return map.addInfoWindow(option, listener);
    }
}
