/*
 * Wraps the library map view so callers work with app-side types instead of the library's own.
 * Marker calls pass the options to the superclass setMarker and wrap the returned library marker
 * in a MapMarker. Camera and gesture listeners are adapted into the library's listener interfaces.
 * startMap builds start options with a provider order chosen by the inChina flag and fallback
 * switched on.
 */
package com.brivono;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.lib.map.ExMapViewLoadCallback;
import com.lib.map.ExMapViewOptions;
import com.lib.map.bean.ExCameraChangeListener;
import com.lib.map.bean.ExCameraPosition;
import com.lib.map.bean.ExMapGestureListener;

import id.MapLoadFailure;

import app.geocode.GeocodeTypeConstants;

import com.brivono.map.CameraChangeListener;
import com.brivono.map.CameraPosition2;
import com.brivono.map.MapGestureListener;
import com.brivono.map.MarkerOptions2;

import com.brivono.map.marker.MapMarker;

public class ExMapView extends com.lib.map.ExMapView {
    public ExMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * MarkerOptions2 goes straight to the superclass overload, and a new MapMarker wrapper is
     * created around each returned marker on every call.
     */
    public MapMarker addMarker2(double latitude, double longitude, MarkerOptions2 markerOptions2) {
        return new MapMarker(super.setMarker(latitude, longitude, markerOptions2));
    }

    /**
     * Same as addMarker2, but the fixedOnScreen flag and the screenX/screenY coordinates are
     * forwarded to the six-argument superclass overload.
     */
    public MapMarker addMarkerWithOptions(
            double latitude,
            double longitude,
            MarkerOptions2 markerOptions,
            boolean fixedOnScreen,
            int screenX,
            int screenY
    ) {
        return new MapMarker(super.setMarker(latitude, longitude, markerOptions, fixedOnScreen, screenX, screenY));
    }

    public void startMap(Bundle bundle, final boolean inChina, final Runnable runnable) {
        // The provider order comes from GeocodeTypeConstants for the given inChina value, so the
        // same view can be started with different orders.
        super.start(bundle, ExMapViewOptions.builder()
                        .providerOrder(GeocodeTypeConstants.getProviderOrder(inChina))
                        .fallbackEnabled(true)
                        .build(),
                new ExMapViewLoadCallback() {
                    @Override
                    public void onMapLoaded() {
                        // The runnable may be null, in which case loading finishes with no
                        // callback.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onMapLoadFailed(MapLoadFailure e) {
                        // Failure runs the same runnable as success and ignores the
                        // MapLoadFailure, so the runnable cannot tell whether the map loaded.
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }
        );
    }

    public void setOnCameraChangeListener(CameraChangeListener listener) {
        // A null listener is passed to the superclass as null rather than as an adapter. Otherwise
        // each camera event wraps the ExCameraPosition in a new CameraPosition2.
        super.setOnCameraChangeListener(listener == null ? null : new ExCameraChangeListener() {
            @Override
            public void onCameraChange(ExCameraPosition cameraPosition) {
                listener.onCameraChange(new CameraPosition2(cameraPosition));
            }

            @Override
            public void onCameraChangeFinish(ExCameraPosition cameraPosition) {
                listener.onCameraChangeFinish(new CameraPosition2(cameraPosition));
            }
        });
    }

    public void setOnMapGestureListener(MapGestureListener listener) {
        // A null listener is passed through as null. Otherwise every gesture callback forwards its
        // screen coordinates to the app listener unchanged.
        super.setOnMapGestureListener(listener == null ? null : new ExMapGestureListener() {
            @Override
            public void onDown(float x, float y) {
                listener.onDown(x, y);
            }

            @Override
            public void onMapStable() {
                listener.onMapStable();
            }

            @Override
            public void onScroll(float x, float y) {
                listener.onScroll(x, y);
            }

            @Override
            public void onSingleTap(float x, float y) {
                listener.onSingleTap(x, y);
            }

            @Override
            public void onUp(float x, float y) {
                listener.onUp(x, y);
            }
        });
    }
}
