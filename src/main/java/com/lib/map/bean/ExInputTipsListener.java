/*
 * Receives a page of input tips on success, and failures through the inherited onFailed.
 */
package com.lib.map.bean;

public abstract interface ExInputTipsListener
  extends ExMapFailureListener
{
  public abstract void onSucceed(ExInputTipsResult result);
}
