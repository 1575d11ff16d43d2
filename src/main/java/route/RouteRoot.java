/*
 * A root table fills the given map with group names mapped to group classes.
 */
package route;

import java.util.Map;

/**
 * 路由根表：登记分组名与其分组表的类。
 */
public interface RouteRoot {
    void loadInfo(Map<String, Class<? extends RouteGroup>> routes);
}
