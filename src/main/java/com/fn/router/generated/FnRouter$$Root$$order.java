/*
 * Maps the group key order to FnRouter$$Group$$order, which registers that group's path entries.
 */
package com.fn.router.generated;

import java.util.Map;

import route.RouteGroup;
import route.RouteRoot;

public class FnRouter$$Root$$order implements RouteRoot {
  @Override
  public void loadInfo(Map<String, Class<? extends RouteGroup>> routes) {
    routes.put("order", FnRouter$$Group$$order.class);
  }
}
