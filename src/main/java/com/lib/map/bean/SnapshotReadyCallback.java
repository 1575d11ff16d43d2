/*
 * Receives the map snapshot as a Bitmap once it is ready.
 */
package com.lib.map.bean;

import android.graphics.Bitmap;

public abstract interface SnapshotReadyCallback
{
  public abstract void onSnapshotReady(Bitmap bitmap);
}
