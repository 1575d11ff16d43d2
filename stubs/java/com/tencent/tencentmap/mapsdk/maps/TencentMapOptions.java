/*
 * Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps), which no registry serves
 * and which renders maps from its vendor's servers: only the members the app calls. The map draws
 * nothing; it keeps its camera, markers and overlays and reports loading and camera changes on the
 * main thread as the SDK does.
 */
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapOptions {
    private String mapKey;

    /** The key of the app's map (otherwise read from the manifest). */
    public TencentMapOptions setMapKey(String mapKey) {
        this.mapKey = mapKey;
        return this;
    }
}
