/*
 * Adds the membercenter route of the member group, which opens MemberCenterActivity with the
 * LoginInterceptor and ProfileInterceptor names attached in that order. FnRouter$$Root$$member
 * supplies the member key.
 */
package com.fn.router.generated;

import com.fn.b2b.main.member.activity.MemberCenterActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$member implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("membercenter", RouteMeta.build(1, MemberCenterActivity.class, "membercenter", "member", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
  }
}
