/*
 * Registers two credit-group routes keyed by path, both listing LoginInterceptor and
 * ProfileInterceptor. FnRouter$$Root$$credit maps the credit key to this class.
 */
package com.fn.router.generated;

import com.fn.b2b.main.credit.activity.CreditActivity;
import com.fn.b2b.main.credit.activity.CreditMyAccountActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$credit implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("creditsaleamountquery", RouteMeta.build(1, CreditActivity.class, "creditsaleamountquery", "credit", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    // accountsaledetailspage appends ExtraInterceptor as a third name, so its array is longer than
    // the one for creditsaleamountquery. The names stay in the order written.
    routeMetas.put("accountsaledetailspage", RouteMeta.build(1, CreditMyAccountActivity.class, "accountsaledetailspage", "credit", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor","com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
  }
}
