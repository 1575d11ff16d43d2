/*
 * Registers one route, productdetail, which opens GoodDetailActivity in the goodsdetail group with
 * no interceptor array; the path differs from the group name.
 */
package com.fn.router.generated;

import com.fn.b2b.main.purchase.activity.GoodDetailActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$goodsdetail implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("productdetail", RouteMeta.build(1, GoodDetailActivity.class, "productdetail", "goodsdetail"));
  }
}
