/*
 * Callbacks while the map view is moving and once its movement ends.
 */
package com.brivono.map;

/**
 * 地图视角变化（移动中、移动结束）
 */
public interface CameraChangeListener {
    void onCameraChange(CameraPosition2 cameraPosition);

    void onCameraChangeFinish(CameraPosition2 cameraPosition);
}
