/*
 * Receives a converted coordinate on success, and failures through the inherited onFailed.
 */
package com.lib.map.bean;

public abstract interface ExCoordinateConvertListener
  extends ExMapFailureListener
{
  public abstract void onSucceed(ExCoordinateConvertResult result);
}
