/*
 * Holds the permission name string used by this app package.
 */
package com.fn.b2b;

public final class Manifest {
  public static final class permission {

    public static final String b2b="getui.permission.GetuiService.com.calmebex.b2b";
  }
}
