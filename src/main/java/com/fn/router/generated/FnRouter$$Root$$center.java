/*
 * Maps the group key center to FnRouter$$Group$$center, which registers that group's path entries.
 */
package com.fn.router.generated;

import java.util.Map;

import route.RouteGroup;
import route.RouteRoot;

public class FnRouter$$Root$$center implements RouteRoot {
  @Override
  public void loadInfo(Map<String, Class<? extends RouteGroup>> routes) {
    routes.put("center", FnRouter$$Group$$center.class);
  }
}
