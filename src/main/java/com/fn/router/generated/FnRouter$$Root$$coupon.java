/*
 * Maps the group key coupon to FnRouter$$Group$$coupon, which registers that group's single path
 * entry.
 */
package com.fn.router.generated;

import java.util.Map;

import route.RouteGroup;
import route.RouteRoot;

public class FnRouter$$Root$$coupon implements RouteRoot {
  @Override
  public void loadInfo(Map<String, Class<? extends RouteGroup>> routes) {
    routes.put("coupon", FnRouter$$Group$$coupon.class);
  }
}
