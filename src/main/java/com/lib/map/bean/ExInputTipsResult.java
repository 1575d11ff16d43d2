/*
 * Immutable page of input tips with its provider and a next-page flag. The tip list is copied when
 * stored and again on every read, so neither the caller's list nor a returned list can change the
 * stored tips.
 */
package com.lib.map.bean;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;

public class ExInputTipsResult
{
  private final boolean hasNextPage;
  private final ExProvider provider;
  private final List<ExInputTip> tips;
  
  public ExInputTipsResult(ExProvider provider, List<ExInputTip> tips)
  {
    // The two-argument form sets hasNextPage to false.
    this(provider, tips, false);
  }
  

  public ExProvider getProvider() {
    return this.provider;
  }
  
  public List<ExInputTip> getTips() {
    // The copy is shallow. The ExInputTip objects are shared, and their public fields stay
    // mutable.
    return new ArrayList(this.tips);
  }
  
  public boolean hasNextPage() {
    return this.hasNextPage;
  }
  
  public ExInputTipsResult(ExProvider provider, List<ExInputTip> tips, boolean hasNextPage)
  {
    this.provider = provider;
    // A null list becomes empty, so getTips never returns null.
    if (tips == null) tips = new ArrayList();
    this.tips = new ArrayList(tips);
    this.hasNextPage = hasNextPage;
  }
}
