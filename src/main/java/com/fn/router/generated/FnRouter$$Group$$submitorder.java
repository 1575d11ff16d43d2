/*
 * Registers the submitOrder and orderComplete routes of the submitorder group, each guarded only
 * by LoginInterceptor. The path submitOrder differs from the group key submitorder only in case,
 * and String keys compare case-sensitively.
 */
package com.fn.router.generated;

import com.fn.b2b.main.purchase.activity.OrderCompleteActivity;
import com.fn.b2b.main.purchase.activity.OrderSubmitActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$submitorder implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("submitOrder", RouteMeta.build(1, OrderSubmitActivity.class, "submitOrder", "submitorder", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor"}));
    routeMetas.put("orderComplete", RouteMeta.build(1, OrderCompleteActivity.class, "orderComplete", "submitorder", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor"}));
  }
}
