/*
 * Holds one int resource ID constant; the private constructor blocks instantiation.
 */
package com.fn.b2b.common;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 2131755008;

  private R$plurals() {}
}
