/*
 * Registers two ranking-group routes without interceptors: productRankList opens
 * OverallRankingActivity and categoryRankList opens CategoryRankingActivity. Both are reached
 * through the ranking key set in FnRouter$$Root$$ranking.
 */
package com.fn.router.generated;

import com.fn.b2b.main.ranking.activity.CategoryRankingActivity;
import com.fn.b2b.main.ranking.activity.OverallRankingActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$ranking implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("productRankList", RouteMeta.build(1, OverallRankingActivity.class, "productRankList", "ranking"));
    routeMetas.put("categoryRankList", RouteMeta.build(1, CategoryRankingActivity.class, "categoryRankList", "ranking"));
  }
}
