/*
 * Immutable handle for continuing a POI search. It records which provider produced a page and
 * which page number to request next.
 */
package com.lib.map.bean;

import com.lib.provider.ExProvider;

public class ExPoiPageContext
{
  private final int nextPage;
  private final ExProvider provider;
  
  public ExPoiPageContext(ExProvider provider, int nextPage)
  {
    this.provider = provider;
    this.nextPage = nextPage;
  }
  
  public int getNextPage() {
    return this.nextPage;
  }
  
  public ExProvider getProvider() {
    return this.provider;
  }
}
