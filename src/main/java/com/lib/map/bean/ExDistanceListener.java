/*
 * Receives a measured distance on success, and failures through the inherited onFailed.
 */
package com.lib.map.bean;

public abstract interface ExDistanceListener
  extends ExMapFailureListener
{
  public abstract void onSucceed(ExDistanceResult result);
}
