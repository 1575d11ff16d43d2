/*
 * Registers the scan route in the scan group. It is the only route in these groups that lists
 * PermissionsInterceptor, and its path and group name are both scan.
 */
package com.fn.router.generated;

import com.fn.b2b.main.scan.activity.ScanActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$scan implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("scan", RouteMeta.build(1, ScanActivity.class, "scan", "scan", new String[] {"com.fn.b2b.main.common.route.interceptor.PermissionsInterceptor"}));
  }
}
