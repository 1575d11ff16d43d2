/*
 * Maps the group key cart to FnRouter$$Group$$cart, which registers that group's path entries.
 */
package com.fn.router.generated;

import java.util.Map;

import route.RouteGroup;
import route.RouteRoot;

public class FnRouter$$Root$$cart implements RouteRoot {
  @Override
  public void loadInfo(Map<String, Class<? extends RouteGroup>> routes) {
    routes.put("cart", FnRouter$$Group$$cart.class);
  }
}
