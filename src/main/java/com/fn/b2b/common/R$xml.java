/*
 * Holds int IDs for five XML resources as compile-time constants; the private constructor means no
 * instance can be created.
 */
package com.fn.b2b.common;

public final class R$xml {
  public static final int fn_provider_paths = 2132082688;

  public static final int keyboard_num = 2132082689;

  public static final int network_security_config = 2132082690;

  public static final int picture_provider_paths = 2132082691;

  public static final int update_file_paths = 2132082692;

  private R$xml() {}
}
