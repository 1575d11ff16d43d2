/*
 * Registers the two routes of the appraisal group into the map passed to loadInfo, keyed by path.
 * FnRouter$$Root$$appraisal maps the key appraisal to this class, and both entries repeat that
 * name as their group argument, listing LoginInterceptor then ProfileInterceptor.
 */
package com.fn.router.generated;

import com.fn.b2b.main.appraisal.activity.AppraisalActivity;
import com.fn.b2b.main.appraisal.activity.AppraisalDetailActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$appraisal implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("comment", RouteMeta.build(1, AppraisalActivity.class, "comment", "appraisal", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("commentlist", RouteMeta.build(1, AppraisalDetailActivity.class, "commentlist", "appraisal", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
  }
}
