/*
 * Receives map touch events as screen points or scroll distances, plus a signal when the map
 * becomes stable.
 */
package com.lib.map.bean;

public abstract interface ExMapGestureListener
{
  public abstract void onDown(float x, float y);
  
  public abstract void onMapStable();
  
  public abstract void onScroll(float distanceX, float distanceY);
  
  public abstract void onSingleTap(float x, float y);
  
  public abstract void onUp(float x, float y);
}
