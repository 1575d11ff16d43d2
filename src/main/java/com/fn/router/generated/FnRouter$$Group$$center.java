/*
 * Registers twelve routes of the center group into the caller's map, each keyed by the same path
 * string it passes to RouteMeta.build. Each entry also passes the group name center, which matches
 * the key FnRouter$$Root$$center uses for this class. The entries differ in the interceptor names
 * attached: some list LoginInterceptor and ProfileInterceptor, some only LoginInterceptor, and
 * some none. Map.put replaces an existing value, so a second entry under the same path would
 * override the first.
 */
package com.fn.router.generated;

import com.fn.b2b.main.center.activity.AddressListActivity;
import com.fn.b2b.main.center.activity.ClipHeaderActivity;
import com.fn.b2b.main.center.activity.IntegralActivity;
import com.fn.b2b.main.center.activity.IxsaVelActivity;
import com.fn.b2b.main.center.activity.LocationMapActivity;
import com.fn.b2b.main.center.activity.MessageCenterActivity;
import com.fn.b2b.main.center.activity.MessageListActivity;
import com.fn.b2b.main.center.activity.MessageSettingActivity;
import com.fn.b2b.main.center.activity.RecentBrowseActivity;
import com.fn.b2b.main.center.activity.SaveMoneyReportActivity;
import com.fn.b2b.main.center.activity.StoreActivity;

import app.usercenter2.UserCenterFragment;

import java.util.Map;

import route.meta.RouteMeta;

import route.RouteGroup;

public class FnRouter$$Group$$center implements RouteGroup {
  @Override
  public void loadInfo(Map<String, RouteMeta> routeMetas) {
    // The path messagedetail points to MessageListActivity, so callers must use the path exactly
    // as written rather than derive it from the class name.
    routeMetas.put("messagedetail", RouteMeta.build(1, MessageListActivity.class, "messagedetail", "center"));
    // Interceptor names are plain strings that the compiler does not check, so renaming or moving
    // an interceptor class means editing every such array by hand.
    routeMetas.put("rebatereport", RouteMeta.build(1, SaveMoneyReportActivity.class, "rebatereport", "center", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("signinpoint", RouteMeta.build(1, IxsaVelActivity.class, "signinpoint", "center", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("locationMap", RouteMeta.build(1, LocationMapActivity.class, "locationMap", "center"));
    // Only LoginInterceptor is listed here, so ProfileInterceptor is not attached to this path;
    // the same holds for recentgoodslist and messagecenter.
    routeMetas.put("messagesetting", RouteMeta.build(1, MessageSettingActivity.class, "messagesetting", "center", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor"}));
    routeMetas.put("addrlist", RouteMeta.build(1, AddressListActivity.class, "addrlist", "center", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("clipHeader", RouteMeta.build(1, ClipHeaderActivity.class, "clipHeader", "center"));
    routeMetas.put("store", RouteMeta.build(1, StoreActivity.class, "store", "center"));
    routeMetas.put("recentgoodslist", RouteMeta.build(1, RecentBrowseActivity.class, "recentgoodslist", "center", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor"}));
    routeMetas.put("myintegration", RouteMeta.build(1, IntegralActivity.class, "myintegration", "center", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor","com.fn.b2b.main.common.route.interceptor.ProfileInterceptor"}));
    routeMetas.put("messagecenter", RouteMeta.build(1, MessageCenterActivity.class, "messagecenter", "center", new String[] {"com.fn.b2b.main.common.route.interceptor.LoginInterceptor"}));
    // The fragment route takes the leading code 2 and no interceptors, through the four-argument
    // build overload.
    routeMetas.put("fragmentUserCenter", RouteMeta.build(2, UserCenterFragment.class, "fragmentUserCenter", "center"));
  }
}
