package route;

import com.fn.router.api.core.RouteRequest;

/**
 * 路由服务：路径不对应页面，而由 init 自行处理请求。
 */
public interface RouteService {
    /**
     * @return 已处理返回 true
     */
    boolean init(RouteRequest request);
}
