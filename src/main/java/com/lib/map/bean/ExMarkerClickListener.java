/*
 * Receives the MarkerStrategy of the marker that was clicked.
 */
package com.lib.map.bean;

import com.lib.map.marker.MarkerStrategy;

public interface ExMarkerClickListener
{
  public abstract void onMarkerClick(MarkerStrategy marker);
}
