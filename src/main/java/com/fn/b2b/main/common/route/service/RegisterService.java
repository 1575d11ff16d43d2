/*
 * Route service that opens the registration page through the event bus and always reports the
 * request as handled.
 */
package com.fn.b2b.main.common.route.service;

import com.fn.router.api.core.RouteRequest;

import app.request.AppEventBus;

import route.RouteService;

/**
 * @Description: 打开注册服务
 */
public class RegisterService implements RouteService {
    @Override
    public boolean init(RouteRequest request) {
        AppEventBus.getInstance().openRegisterPage();
        return true;
    }
}
