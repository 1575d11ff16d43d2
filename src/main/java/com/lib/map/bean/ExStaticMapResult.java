/*
 * Immutable pair of provider and static map URL. The URL is stored unchecked and may be null or
 * empty, which ExMapResultDiagnostics.staticMap reports as urlPresent false.
 */
package com.lib.map.bean;

import com.lib.provider.ExProvider;

public class ExStaticMapResult
{
  private final ExProvider provider;
  private final String url;
  
  public ExStaticMapResult(ExProvider provider, String url)
  {
    this.provider = provider;
    this.url = url;
  }
  
  public ExProvider getProvider() {
    return this.provider;
  }
  
  public String getUrl() {
    return this.url;
  }
}
