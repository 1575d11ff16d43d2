/*
 * Route interceptor with priority 1 that passes the request on only when no login redirect is
 * needed, giving the current URI as the page to return to after login.
 */
package com.fn.b2b.main.common.route.interceptor;

import com.fn.router.api.core.RouteChain;
import com.fn.router.api.core.RouteRequest;

import app.request.UserSession;

import route.RouteInterceptor;

/**
 * @Description: 登录拦截器，用来拦截处理需要登录的路由
 */
public class LoginInterceptor implements RouteInterceptor {

    @Override
    public void intercept(RouteRequest request, RouteChain chain) {

        if (UserSession.getInstance().redirectToLoginIfNeeded(request.getUri().toString())) {
            return;
        }
        chain.proceed(request);
    }

    @Override
    public int priority() {
        return 1;
    }
}
