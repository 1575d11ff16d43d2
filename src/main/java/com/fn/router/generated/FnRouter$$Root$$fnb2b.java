/*
 * Maps the group key fnb2b to FnRouter$$Group$$fnb2b, which registers that group's path entries.
 */
package com.fn.router.generated;

import java.util.Map;

import route.RouteGroup;
import route.RouteRoot;

public class FnRouter$$Root$$fnb2b implements RouteRoot {
  @Override
  public void loadInfo(Map<String, Class<? extends RouteGroup>> routes) {
    routes.put("fnb2b", FnRouter$$Group$$fnb2b.class);
  }
}
