/*
 * Holds int IDs for two raw resources; the private constructor blocks instantiation.
 */
package com.fn.b2b.common;

public final class R$raw {
  public static final int keep = 2131820544;

  public static final int scan = 2131820545;

  private R$raw() {}
}
