/*
 * Maps the group key credit to FnRouter$$Group$$credit, which registers that group's path entries.
 */
package com.fn.router.generated;

import java.util.Map;

import route.RouteGroup;
import route.RouteRoot;

public class FnRouter$$Root$$credit implements RouteRoot {
  @Override
  public void loadInfo(Map<String, Class<? extends RouteGroup>> routes) {
    routes.put("credit", FnRouter$$Group$$credit.class);
  }
}
