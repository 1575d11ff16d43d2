/*
 * Immutable page of POI search results. It holds the provider, a next-page flag, an optional
 * reversePoi and an optional page context, and it copies the POI list when stored and on every
 * getPoiList call.
 */
package com.lib.map.bean;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;

public class ExPoiSearchResult
{
  private final boolean hasNextPage;
  private final ExPoiPageContext pageContext;
  private final List<ExMapPoi> poiList;
  private final ExMapPoi reversePoi;
  private final ExProvider provider;
  
  public ExPoiSearchResult(ExProvider provider, boolean hasNextPage, List<ExMapPoi> poiList, ExMapPoi reversePoi, ExPoiPageContext pageContext)
  {
    this.provider = provider;
    this.hasNextPage = hasNextPage;
    // A null list becomes empty, so getPoiList never returns null. reversePoi and pageContext are
    // stored as given and may be null.
    if (poiList == null) poiList = new ArrayList();
    this.poiList = new ArrayList(poiList);
    this.reversePoi = reversePoi;
    this.pageContext = pageContext;
  }
  
  public ExPoiPageContext getPageContext() {
    return this.pageContext;
  }
  
  public List<ExMapPoi> getPoiList() {
    // The copy is shallow. The ExMapPoi objects are shared, and their public fields stay mutable.
    return new ArrayList(this.poiList);
  }
  
  public ExProvider getProvider() {
    return this.provider;
  }
  
  public ExMapPoi getReversePoi() {
    return this.reversePoi;
  }
  
  public boolean hasNextPage() {
    return this.hasNextPage;
  }
}
