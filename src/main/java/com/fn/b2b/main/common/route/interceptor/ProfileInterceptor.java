/*
 * Route interceptor with priority 2 that stops the route when the session opens the merchant
 * information page for this URI, and otherwise passes it on.
 */
package com.fn.b2b.main.common.route.interceptor;

import com.fn.router.api.core.RouteChain;
import com.fn.router.api.core.RouteRequest;

import app.request.UserSession;

import route.RouteInterceptor;

/**
 * @Description: 处理完善资料假如登录拦截器
 */
public class ProfileInterceptor implements RouteInterceptor {
    @Override
    public void intercept(RouteRequest request, RouteChain chain) {
        if (UserSession.getInstance().openMerchantInfo(request.getUri().toString())) {
            return;
        }
        chain.proceed(request);
    }

    @Override
    public int priority() {
        return 2;
    }
}
