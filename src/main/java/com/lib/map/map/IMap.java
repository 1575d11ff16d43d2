/*
 * Declares what a map backend offers: its View, lifecycle hooks, markers and info windows,
 * overlays, camera moves, screen/coordinate conversion, and location and event listeners.
 * MapStrategy holds one implementation and forwards to it. Marker calls hand back a
 * MarkerStrategy.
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

public interface IMap {
    View getMapView();

    void doSaveInstanceState(Bundle outState);

    /**
     * Takes a saved-state Bundle of the kind doSaveInstanceState writes into.
     */
    void doStart(Bundle savedInstanceState);

    void doResume();

    void doPause();

    void doDestroy();

    void setOnCameraChangeListener(ExCameraChangeListener listener);

    /**
     * The three addMarker overloads differ only in how the marker's look is given: a resource id,
     * a View, or an ExMarkerOption. The fixed flag and both screen coordinates appear in all
     * three.
     */
    MarkerStrategy addMarker(double latitude, double longitude, int resId,
                             boolean fixedOnScreen, int screenX,
                             int screenY);

    MarkerStrategy addMarker(double latitude, double longitude, View view,
                             boolean fixedOnScreen, int screenX,
                             int screenY);

    MarkerStrategy addMarker(double latitude, double longitude, ExMarkerOption option,
                             boolean fixedOnScreen, int screenX,
                             int screenY);

    MarkerStrategy addInfoWindow(ExMarkerOption option, InfoWindowAdapterListener listener);

    void removeAllOverlay();

    void renderCircle(List<LatLngBean> points,
                      int strokeColor,
                      int fillColor);

    void addMapLoadedCallback(OnMapLoadedCallback callback);

    void doSnapShot(SnapshotReadyCallback callback);

    void animateCamera(double latitude, double longitude,
                       float zoom,
                       float tilt,
                       float bearing);

    /**
     * Unlike the overload above, takes a list of coordinates and four int edge values instead of
     * one target with zoom, tilt and bearing.
     */
    void animateCamera(List<LatLngBean> points, int top,
                       int bottom, int left, int right);

    void moveCamera(double latitude, double longitude,
                    float zoom,
                    float tilt,
                    float bearing);

    void setMyLocationEnabled(boolean value);

    void setOnMarkerClickListener(ExMarkerClickListener listener);

    void setOnMapGestureListener(ExMapGestureListener listener);

    /**
     * screenToProjection and projectionToScreen convert in opposite directions: a screen Point to
     * a LatLngBean, and a latitude/longitude pair to a Point.
     */
    LatLngBean screenToProjection(Point point);

    Point projectionToScreen(double latitude, double longitude);

    void setLocationSource(boolean showMyLocation,
                           View locationIcon,
                           int accuracyColor,
                           ExLocationSource locationSource);
}
