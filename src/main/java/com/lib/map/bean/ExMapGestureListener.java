package com.lib.map.bean;

/**
 * Four of the callbacks each receive two float values. onMapStable receives none.
 */
public abstract interface ExMapGestureListener
{
  public abstract void onDown(float paramFloat1, float paramFloat2);
  
  public abstract void onMapStable();
  
  public abstract void onScroll(float paramFloat1, float paramFloat2);
  
  public abstract void onSingleTap(float paramFloat1, float paramFloat2);
  
  public abstract void onUp(float paramFloat1, float paramFloat2);
}
