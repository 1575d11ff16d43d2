package com.lib.map.bean;

import android.view.View;

import com.lib.map.marker.MarkerStrategy;

/**
 * Both view methods receive two strings. The click callback receives the MarkerStrategy.
 */
public abstract interface InfoWindowAdapterListener
{
  public abstract View getInfoContents(String paramString1, String paramString2);
  
  public abstract View getInfoWindow(String paramString1, String paramString2);
  
  public abstract void onInfoWindowClick(MarkerStrategy paramMarkerStrategy);
}
