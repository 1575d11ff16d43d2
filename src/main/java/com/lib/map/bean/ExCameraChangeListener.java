/*
 * Receives the camera position while a camera change is under way and again when it finishes.
 */
package com.lib.map.bean;

public abstract interface ExCameraChangeListener
{
  public abstract void onCameraChange(ExCameraPosition position);
  
  public abstract void onCameraChangeFinish(ExCameraPosition position);
}
