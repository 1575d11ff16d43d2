/*
 * Registers four order-group routes, each listing LoginInterceptor followed by ProfileInterceptor.
 * FnRouter$$Root$$order maps the order key to this class.
 */
package com.fn.router.generated;

import com.fn.b2b.main.order.activity.LogisticsInfoActivity;
import com.fn.b2b.main.order.activity.OrderDetailActivity;
import com.fn.b2b.main.order.activity.OrderListActivity;
import com.fn.b2b.main.order.activity.OrderNotPayActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$order implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    // orderlist and unpayorderlist add ExtraInterceptor as a third name, while orderdetail and
    // orderdeliveryinfo stop at two. Changing the interceptors of the list routes therefore means
    // editing both of their arrays.
    routeMetas.put("orderlist", RouteMeta.build(1, OrderListActivity.class, "orderlist", "order", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor","com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    routeMetas.put("orderdetail", RouteMeta.build(1, OrderDetailActivity.class, "orderdetail", "order", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    // orderdeliveryinfo opens LogisticsInfoActivity. The path and class name do not match, so
    // lookups must use the path string as registered.
    routeMetas.put("orderdeliveryinfo", RouteMeta.build(1, LogisticsInfoActivity.class, "orderdeliveryinfo", "order", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("unpayorderlist", RouteMeta.build(1, OrderNotPayActivity.class, "unpayorderlist", "order", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor","com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
  }
}
