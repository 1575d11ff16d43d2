package route;

import com.fn.router.api.core.RouteChain;
import com.fn.router.api.core.RouteRequest;

/**
 * 路由拦截器：处理完调用 chain.proceed 放行，调用 chain.abort 终止；
 * 两者都不调用时路由停在此处（例如已转去登录页）。
 */
public interface RouteInterceptor {

    void intercept(RouteRequest request, RouteChain chain);

    /**
     * 数值小的先执行
     */
    int priority();
}
