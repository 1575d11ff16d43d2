/*
 * Location source contract. activate passes in the listener that receives Location updates, and
 * deactivate is its counterpart.
 */
package com.lib.map.bean;

import android.location.Location;

public abstract interface ExLocationSource
{
  public abstract void activate(OnLocationChangedListener listener);
  
  public abstract void deactivate();
  
  public static abstract interface OnLocationChangedListener
  {
    public abstract void onLocationChanged(Location location);
  }
}
