/*
 * Immutable result of a coordinate conversion that holds the provider and the converted latitude
 * and longitude.
 */
package com.lib.map.bean;

import com.lib.provider.ExCoordinateType;
import com.lib.provider.ExProvider;

public class ExCoordinateConvertResult
{
  private final ExCoordinateType coordinateType;
  private final double latitude;
  private final double longitude;
  private final ExProvider provider;
  
  public ExCoordinateConvertResult(ExProvider provider, double latitude, double longitude)
  {
    this.provider = provider;
    this.latitude = latitude;
    this.longitude = longitude;
    // No constructor takes a coordinate type, so every result reports GCJ02 whatever the input.
    // Callers must read latitude and longitude as GCJ02 values.
    this.coordinateType = ExCoordinateType.GCJ02;
  }
  
  public ExCoordinateType getCoordinateType() {
    return this.coordinateType;
  }
  
  public double getLatitude() {
    return this.latitude;
  }
  
  public double getLongitude() {
    return this.longitude;
  }
  
  public ExProvider getProvider() {
    return this.provider;
  }
}
