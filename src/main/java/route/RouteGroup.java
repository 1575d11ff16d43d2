/*
 * Group tables add their path-to-RouteMeta entries into the map the caller passes in.
 */
package route;

import java.util.Map;

import route.meta.RouteMeta;

/**
 * 路由分组表：把本组的路径登记到路由表（路径 -> RouteMeta）。
 */
public interface RouteGroup {
    void loadInfo(Map<String, RouteMeta> routeMetas);
}
