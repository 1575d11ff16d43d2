/*
 * Registers thirteen routes of the fnb2b group. Six paths (homepage, category, mine, categorylist,
 * homeshoppingcart and cartoftenbuy) all resolve to HomeActivity with ExtraInterceptor, so the
 * path string is the only field that tells those entries apart. Three paths map to service classes
 * with the leading code 3 instead of activities with code 1. FnRouter$$Root$$fnb2b maps the fnb2b
 * key to this class.
 */
package com.fn.router.generated;

import com.fn.b2b.main.common.activity.AnnouncementActivity;
import com.fn.b2b.main.common.activity.FNWebActivity;
import com.fn.b2b.main.common.route.service.LoginService;
import com.fn.b2b.main.common.route.service.PrefectInformationService;
import com.fn.b2b.main.common.route.service.RegisterService;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.login.activity.ForgetPwdActivity;
import com.fn.b2b.main.login.activity.MerchantActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$fnb2b implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    // Each HomeActivity entry builds its own RouteMeta with its own path. Another route to the
    // same class therefore needs one more put under a new key, not a change to an existing entry.
    routeMetas.put("homepage", RouteMeta.build(1, HomeActivity.class, "homepage", "fnb2b", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    routeMetas.put("category", RouteMeta.build(1, HomeActivity.class, "category", "fnb2b", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    routeMetas.put("mine", RouteMeta.build(1, HomeActivity.class, "mine", "fnb2b", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    routeMetas.put("categorylist", RouteMeta.build(1, HomeActivity.class, "categorylist", "fnb2b", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    routeMetas.put("homeshoppingcart", RouteMeta.build(1, HomeActivity.class, "homeshoppingcart", "fnb2b", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    routeMetas.put("cartoftenbuy", RouteMeta.build(1, HomeActivity.class, "cartoftenbuy", "fnb2b", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    // Service routes call build without an interceptor array. PrefectInformationService is keyed
    // perfectinformation, so the key and the class name are spelled differently.
    routeMetas.put("register", RouteMeta.build(3, RegisterService.class, "register", "fnb2b"));
    routeMetas.put("perfectinformation", RouteMeta.build(3, PrefectInformationService.class, "perfectinformation", "fnb2b"));
    routeMetas.put("login", RouteMeta.build(3, LoginService.class, "login", "fnb2b"));
    // announcement and merchantInfo carry no interceptors, while openurl and forget list
    // ExtraInterceptor.
    routeMetas.put("announcement", RouteMeta.build(1, AnnouncementActivity.class, "announcement", "fnb2b"));
    routeMetas.put("openurl", RouteMeta.build(1, FNWebActivity.class, "openurl", "fnb2b", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
    routeMetas.put("merchantInfo", RouteMeta.build(1, MerchantActivity.class, "merchantInfo", "fnb2b"));
    routeMetas.put("forget", RouteMeta.build(1, ForgetPwdActivity.class, "forget", "fnb2b", new String[] {"com.fn.b2b.main.common.route.interceptor.ExtraInterceptor"}));
  }
}
