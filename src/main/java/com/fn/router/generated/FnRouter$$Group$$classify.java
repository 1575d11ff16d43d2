/*
 * Registers the classify group's eleven routes, nine activities and two fragments, into the
 * caller's map under their path keys. Each entry carries the group name classify, which
 * FnRouter$$Root$$classify uses to reach this class. Most entries have no interceptor array. The
 * exceptions are couponuse, which lists only ExtraInterceptor, and todayactivity, which lists
 * LoginInterceptor then ProfileInterceptor.
 */
package com.fn.router.generated;

import com.fn.b2b.main.classify.activity.BrandGoodsListActivity;
import com.fn.b2b.main.classify.activity.CouponGoodsListActivity;
import com.fn.b2b.main.classify.activity.GoodsCampActivity;
import com.fn.b2b.main.classify.activity.GoodsListActivity;
import com.fn.b2b.main.classify.activity.HotRecommendActivity;
import com.fn.b2b.main.classify.activity.MergeOrderFreeShipActivity;
import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.main.classify.activity.TodayPrivilegeActivity;
import com.fn.b2b.main.classify.activity.ConvenientZoneActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

import app.classify.ui.HomeCategoryFragment;
import app.classify.ui.FloatCartFragment;

public class FnRouter$$Group$$classify implements RouteGroup {
  /**
   * Path strings do not follow class names, so callers must use the exact path: convenientlist
   * opens ConvenientZoneActivity.
   */
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("couponuse", RouteMeta.build(1, CouponGoodsListActivity.class, "couponuse", "classify", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    routeMetas.put("todayactivity", RouteMeta.build(1, TodayPrivilegeActivity.class, "todayactivity", "classify", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("convenientlist", RouteMeta.build(1, ConvenientZoneActivity.class, "convenientlist", "classify"));
    routeMetas.put("hotrecommend", RouteMeta.build(1, HotRecommendActivity.class, "hotrecommend", "classify"));
    routeMetas.put("mergeorderfreeship", RouteMeta.build(1, MergeOrderFreeShipActivity.class, "mergeorderfreeship", "classify"));
    // productlist and productBrandList use different letter case and different target classes;
    // String keys compare case-sensitively, so productbrandlist would not match the second entry.
    routeMetas.put("productlist", RouteMeta.build(1, GoodsListActivity.class, "productlist", "classify"));
    routeMetas.put("productBrandList", RouteMeta.build(1, BrandGoodsListActivity.class, "productBrandList", "classify"));
    routeMetas.put("marketingcampaign", RouteMeta.build(1, GoodsCampActivity.class, "marketingcampaign", "classify"));
    routeMetas.put("search", RouteMeta.build(1, SearchActivity.class, "search", "classify"));
    // Both fragment entries use the leading code 2 and the shorter build overload. They are keyed
    // fragmentFloatCart and fragmentCategory rather than by class name.
    routeMetas.put("fragmentFloatCart", RouteMeta.build(2, FloatCartFragment.class, "fragmentFloatCart", "classify"));
    routeMetas.put("fragmentCategory", RouteMeta.build(2, HomeCategoryFragment.class, "fragmentCategory", "classify"));
  }

}
