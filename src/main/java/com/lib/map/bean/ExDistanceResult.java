/*
 * Immutable pair of the provider that measured and the measured distance as a float. No unit is
 * recorded with it.
 */
package com.lib.map.bean;

import com.lib.provider.ExProvider;

public class ExDistanceResult
{
  private final float distance;
  private final ExProvider provider;
  
  public ExDistanceResult(ExProvider provider, float distance)
  {
    this.provider = provider;
    this.distance = distance;
  }
  
  public float getDistance() {
    return this.distance;
  }
  
  public ExProvider getProvider() {
    return this.provider;
  }
}
