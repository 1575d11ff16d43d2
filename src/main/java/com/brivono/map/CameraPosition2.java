/*
 * A read-only wrapper over ExCameraPosition that exposes latitude and longitude; toString
 * delegates to it and gives "null" for a null position.
 */
package com.brivono.map;

import com.lib.map.bean.ExCameraPosition;

/**
 * 本包地图视图给出的地图视角
 */
public class CameraPosition2 {
    private final ExCameraPosition position;

    /**
     * With a null position, both getters throw.
     */
    public CameraPosition2(ExCameraPosition position) {
        this.position = position;
    }

    public double getLatitude() {
        return position.getLatitude();
    }

    public double getLongitude() {
        return position.getLongitude();
    }

    @Override
    public String toString() {
        return String.valueOf(position);
    }
}
