/*
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), which no registry serves
 * and which renders maps from its vendor's servers: only the members the app calls. The map draws
 * nothing; it keeps its camera, markers and overlays and reports loading and camera changes on the
 * main thread as the SDK does.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import standin.Mercator;

/**
 * Screen pixels to coordinates and back, around the camera's target at the view's centre.
 */
public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        double[] latLng = Mercator.fromScreen(camera.target.latitude, camera.target.longitude, camera.zoom,
                width, height, point.x, point.y);
        return new LatLng(latLng[0], latLng[1]);
    }

    public Point toScreenLocation(LatLng latLng) {
        int[] xy = Mercator.toScreen(camera.target.latitude, camera.target.longitude, camera.zoom,
                width, height, latLng.latitude, latLng.longitude);
        return new Point(xy[0], xy[1]);
    }
}
