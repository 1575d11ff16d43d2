/*
 * Receives a page of POI results on success, and failures through the inherited onFailed.
 */
package com.lib.map.bean;

public abstract interface ExPoiResponseListener
  extends ExMapFailureListener
{
  public abstract void onSucceed(ExPoiSearchResult result);
}
