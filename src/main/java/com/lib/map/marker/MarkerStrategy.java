/*
 * Wraps one IMarker together with the ExProvider passed at construction. Each marker method
 * forwards to the IMarker unchanged, and getProvider returns that provider.
 */
package com.lib.map.marker;

import com.lib.map.bean.LatLngBean;
import com.lib.provider.ExProvider;

public class MarkerStrategy {
    private final IMarker marker;
    /**
     * Kept only to be returned by getProvider; no forwarded call uses it.
     */
    private final ExProvider provider;

    public MarkerStrategy(ExProvider provider, IMarker marker) {
        this.provider = provider;
        this.marker = marker;
    }

    public void moveMarker(double latitude, double longitude) {
        marker.moveMarker(latitude, longitude);
    }

    public void remove() {
        marker.remove();
    }

    public void destroy() {
        marker.destroy();
    }

    public void setRotation(float rotation) {
        marker.setRotation(rotation);
    }

    public Object getObject() {
        return marker.getObject();
    }

    public void setObject(Object object) {
        marker.setObject(object);
    }

    public void setZIndex(float zIndex) {
        marker.setZIndex(zIndex);
    }

    public void showInfoWindow() {
        marker.showInfoWindow();
    }

    public void hideInfoWindow() {
        marker.hideInfoWindow();
    }

    public LatLngBean getPosition() {
        return marker.getPosition();
    }

    /**
     * Returns the same provider object given to the constructor, never a copy.
     */
    public ExProvider getProvider() {
        return provider;
    }
}
