/*
 * Receives a static map result on success, and failures through the inherited onFailed.
 */
package com.lib.map.bean;

public abstract interface ExStaticMapListener
  extends ExMapFailureListener
{
  public abstract void onSucceed(ExStaticMapResult result);
}
