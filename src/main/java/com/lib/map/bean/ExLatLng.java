/*
 * Mutable latitude and longitude pair. The no-argument constructor leaves both at 0.0.
 */
package com.lib.map.bean;

public class ExLatLng {
    public double latitude;
    public double longitude;

    public ExLatLng() {
    }

    public ExLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
