/*
 * Builds info window views from a marker's title and snippet, one for the whole window and one for
 * its contents. It also receives clicks on a window together with the marker.
 */
package com.lib.map.bean;

import android.view.View;

import com.lib.map.marker.MarkerStrategy;

public abstract interface InfoWindowAdapterListener
{
  public abstract View getInfoContents(String title, String snippet);
  
  public abstract View getInfoWindow(String title, String snippet);
  
  public abstract void onInfoWindowClick(MarkerStrategy marker);
}
