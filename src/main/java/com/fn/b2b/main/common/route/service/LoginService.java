/*
 * Route service that asks the event bus to open the login page, passing the url query parameter as
 * the return target, and always reports success.
 */
package com.fn.b2b.main.common.route.service;

import com.fn.router.api.core.RouteRequest;

import lib.core.utils.StringUtils;

import app.request.AppEventBus;

import route.RouteService;

/**
 * @Description: 打开登录页
 */
public class LoginService implements RouteService {
    @Override
    public boolean init(RouteRequest request) {
        String url = "";
        // If the request or its URI is missing, url stays empty; if only the parameter is absent,
        // getQueryParameter yields null.
        if (!StringUtils.isEmptyObject(request) && !StringUtils.isEmptyObject(request.getUri())) {
            url = request.getUri().getQueryParameter("url");
        }
        AppEventBus.getInstance().dispatchOpenLoginPage(false, url);
        return true;
    }

}
