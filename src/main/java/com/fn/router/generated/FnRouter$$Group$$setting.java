/*
 * Registers three setting-group routes with interceptor arrays of two names, one name and none.
 * feedback lists LoginInterceptor and ProfileInterceptor, personalManifest lists only
 * LoginInterceptor, and setting lists none.
 */
package com.fn.router.generated;

import com.fn.b2b.main.setting.activity.ExperienceActivity;
import com.fn.b2b.main.setting.activity.PersonalManifestActivity;
import com.fn.b2b.main.setting.activity.SettingsActivity;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$setting implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    routeMetas.put("feedback", RouteMeta.build(1, ExperienceActivity.class, "feedback", "setting", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("personalManifest", RouteMeta.build(1, PersonalManifestActivity.class, "personalManifest", "setting", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor"}));
    // The path setting equals the group name setting, but the two strings play different roles in
    // build: path first, then group.
    routeMetas.put("setting", RouteMeta.build(1, SettingsActivity.class, "setting", "setting"));
  }
}
