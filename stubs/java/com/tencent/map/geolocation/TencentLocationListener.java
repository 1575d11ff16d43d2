/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves:
 * only the members the app calls.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /**
     * @param error 0 for a fix, else the SDK's error code (e.g. 404 no position)
     */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
