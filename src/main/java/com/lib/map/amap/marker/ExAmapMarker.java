/*
 * Wraps an AMap Marker behind the IMarker interface and forwards each call to it, converting the
 * SDK's LatLng to and from LatLngBean on the way. The marker is fixed at construction. Every
 * method checks it for null first, so a wrapper built around null makes each call do nothing and
 * each getter return null.
 */
package com.lib.map.amap.marker;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lib.map.bean.LatLngBean;
import com.lib.map.marker.IMarker;

public class ExAmapMarker
  implements IMarker
{
  private final Marker marker;
  
  public ExAmapMarker(Marker marker)
  {
    this.marker = marker;
  }
  
  @Override
  public void destroy() {
    if (this.marker != null) {
      this.marker.destroy();
    }
  }
  
  @Override
  public Object getObject() {
    if (this.marker != null) {
      return this.marker.getObject();
    }
    return null;
  }
  
  @Override
  public LatLngBean getPosition() {
    if (this.marker != null) {
      LatLng latLng = this.marker.getPosition();
      // Builds a new LatLngBean from the SDK position's latitude and longitude, so callers never
      // receive the SDK type.
      return new LatLngBean(latLng.latitude, latLng.longitude);
    }
    return null;
  }
  
  @Override
  public void hideInfoWindow() {
    // Hides only while the window is shown, so calling this when no window is open has no effect.
    if ((this.marker != null) && (this.marker.isInfoWindowShown())) {
      this.marker.hideInfoWindow();
    }
  }
  
  @Override
  public void moveMarker(double latitude, double longitude) {
    if (this.marker != null) {
      // Moves the marker by replacing its whole position with a new LatLng built from the two
      // arguments.
      this.marker.setPosition(new LatLng(latitude, longitude));
    }
  }
  
  @Override
  public void remove() {
    if (this.marker != null) {
      this.marker.remove();
    }
  }
  
  @Override
  public void setObject(Object object) {
    if (this.marker != null) {
      this.marker.setObject(object);
    }
  }
  
  @Override
  public void setRotation(float angle) {
    if (this.marker != null) {
      // The angle is passed unchanged to setRotateAngle, with no normalization here.
      this.marker.setRotateAngle(angle);
    }
  }
  
  @Override
  public void setZIndex(float zIndex) {
    if (this.marker != null) {
      this.marker.setZIndex(zIndex);
    }
  }
  
  @Override
  public void showInfoWindow() {
    if (this.marker != null) {
      this.marker.showInfoWindow();
    }
  }
}
