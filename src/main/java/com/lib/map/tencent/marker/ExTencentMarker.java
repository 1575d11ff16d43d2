/*
 * Adapts a Tencent map SDK Marker to the library's IMarker interface. Each method forwards to the
 * wrapped marker and does nothing, or returns null, when that marker is null. setObject stores its
 * value as the marker tag, which getObject reads back.
 */
package com.lib.map.tencent.marker;

import com.lib.map.bean.LatLngBean;
import com.lib.map.marker.IMarker;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import lib.core.utils.DebugLog;

public class ExTencentMarker implements IMarker {
    private final Marker marker;

    public ExTencentMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void destroy() {
        // destroy and remove both call marker.remove(), so here they behave identically.
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public void hideInfoWindow() {
        // Hiding happens only when the info window is shown, so the debug log marks only real
        // hides.
        if (marker != null && marker.isInfoWindowShown()) {
            DebugLog.logDebug("hideInfoWindow!!");
            marker.hideInfoWindow();
        }
    }

    @Override
    public void moveMarker(double latitude, double longitude) {
        if (marker != null) {
            marker.setPosition(new LatLng(latitude, longitude));
        }
    }

    @Override
    public void remove() {
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public Object getObject() {
        if (marker != null) {
            return marker.getTag();
        }
        return null;
    }

    @Override
    public void setObject(Object object) {
        if (marker != null) {
            marker.setTag(object);
        }
    }

    @Override
    public LatLngBean getPosition() {
        if (marker != null) {
            // The SDK LatLng is copied into a new LatLngBean, so callers receive library types,
            // not SDK types.
            LatLng position = marker.getPosition();
            return new LatLngBean(position.latitude, position.longitude);
        }
        return null;
    }

    @Override
    public void setRotation(float angle) {
        if (marker != null) {
            // The angle is mirrored before it reaches the SDK. For example 90 becomes 270, 0
            // becomes 360 and 360 becomes 0.
            marker.setRotation(360 - angle);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }

    @Override
    public void showInfoWindow() {
        if (marker != null) {
            DebugLog.logDebug("showInfoWindow!!");
            marker.showInfoWindow();
        }
    }
}
