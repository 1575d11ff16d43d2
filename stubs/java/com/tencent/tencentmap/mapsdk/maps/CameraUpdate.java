/*
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), which no registry serves
 * and which renders maps from its vendor's servers: only the members the app calls. The map draws
 * nothing; it keeps its camera, markers and overlays and reports loading and camera changes on the
 * main thread as the SDK does.
 */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

/**
 * A change of the camera, applied to the map's current camera and view size.
 */
public abstract class CameraUpdate {
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
