package com.fn.router.api.core;

/**
 * 路由处理器：按目标类型（Activity、Fragment、Uri）处理一次路由请求
 */
public abstract class BaseRouteHandler {

    /**
     * @return 处理结果，如 Fragment 实例；没有结果时为 null
     */
    public abstract Object handle(RouteRequest request);
}
