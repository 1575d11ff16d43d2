package com.fn.router.api.core;

/**
 * 拦截器链的结果回调
 */
public interface InterceptorCallback {

    /**
     * 拦截结束；success 为 true 时继续路由
     */
    void onContinue(RouteRequest request, boolean success);

    /**
     * 拦截器执行出错，路由中断
     */
    void onInterrupt(RouteRequest request);
}
