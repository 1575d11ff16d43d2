/*
 * Touch callbacks with screen coordinates, plus a signal when the map settles.
 */
package com.brivono.map;

/**
 * 地图上的手势
 */
public interface MapGestureListener {
    void onDown(float x, float y);

    void onMapStable();

    void onScroll(float x, float y);

    void onSingleTap(float x, float y);

    void onUp(float x, float y);
}
