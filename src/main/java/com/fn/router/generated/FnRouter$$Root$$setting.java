/*
 * Maps the group key setting to FnRouter$$Group$$setting, which registers that group's path
 * entries.
 */
package com.fn.router.generated;

import java.util.Map;

import route.RouteGroup;
import route.RouteRoot;

public class FnRouter$$Root$$setting implements RouteRoot {
  @Override
  public void loadInfo(Map<String, Class<? extends RouteGroup>> routes) {
    routes.put("setting", FnRouter$$Group$$setting.class);
  }
}
