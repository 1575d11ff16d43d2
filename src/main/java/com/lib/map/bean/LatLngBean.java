/*
 * Mutable latitude and longitude pair. ExAmapMarker.getPosition returns a new one built from the
 * SDK position.
 */
package com.lib.map.bean;

public class LatLngBean {
    public double latitude;
    public double longitude;

    
    public LatLngBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
