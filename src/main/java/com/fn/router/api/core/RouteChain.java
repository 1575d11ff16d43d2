package com.fn.router.api.core;

/**
 * 拦截器链：拦截器处理完后放行或终止路由。
 */
public interface RouteChain {

    /**
     * 交给下一个拦截器，没有下一个时继续路由
     */
    void proceed(RouteRequest request);

    /**
     * 跳过余下的拦截器结束拦截；success 为 false 时路由不再继续
     */
    void abort(RouteRequest request, boolean success);
}
