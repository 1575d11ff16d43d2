/*
 * Callback with no arguments that runs when the map has loaded.
 */
package com.lib.map.bean;

public abstract interface OnMapLoadedCallback
{
  public abstract void onMapLoaded();
}
