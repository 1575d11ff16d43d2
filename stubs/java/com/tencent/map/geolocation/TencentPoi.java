/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves:
 * only the members the app calls.
 */
package com.tencent.map.geolocation;

public interface TencentPoi {

    String getName();

    String getAddress();
}
