/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps), which no registry serves and which renders
 * maps from its vendor's servers: only the members the app calls. The map draws nothing; it keeps its
 * camera, markers and overlays and reports loading and camera changes on the main thread as the SDK
 * does.
 */
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }
}
