/*
 * Adds the single mycoupon route of the coupon group, which opens MyCouponActivity after the
 * LoginInterceptor and ProfileInterceptor names. FnRouter$$Root$$coupon points the coupon group
 * key at this class.
 */
package com.fn.router.generated;

import com.fn.b2b.main.coupon.activity.MyCouponActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$coupon implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("mycoupon", RouteMeta.build(1, MyCouponActivity.class, "mycoupon", "coupon", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
  }
}
