/*
 * Fills the cart group's route map with three paths. The two activity routes list LoginInterceptor
 * then ProfileInterceptor, and fragmentCart is registered without an interceptor array.
 */
package com.fn.router.generated;

import com.fn.b2b.main.purchase.activity.CartActivity;
import com.fn.b2b.main.purchase.activity.OftenBuyActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

import cart.ui.CartMainFragment;

public class FnRouter$$Group$$cart implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("shoppingcart", RouteMeta.build(1, CartActivity.class, "shoppingcart", "cart", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("oftenbuylist", RouteMeta.build(1, OftenBuyActivity.class, "oftenbuylist", "cart", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    // fragmentCart uses the leading code 2, unlike the activity routes built with 1, and calls the
    // shorter RouteMeta.build overload.
    routeMetas.put("fragmentCart", RouteMeta.build(2, CartMainFragment.class, "fragmentCart", "cart"));
  }
}
