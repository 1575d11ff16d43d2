/*
 * Thin wrapper over the Router singleton; open forwards the address with null as the second
 * argument.
 */
package com.fn.b2b.main.common.router;

import router.Router;

/**
 * 按地址（如 fne68://homepage）经路由打开页面
 */
public class UrlRouter {

    public void open(String url) {
        Router.getInstance().open(url, null);
    }
}
