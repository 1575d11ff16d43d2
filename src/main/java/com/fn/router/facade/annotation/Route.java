/*
 * Because the retention is CLASS, the annotation stays in class files but can't be read by
 * reflection at runtime. It applies only to types.
 */
package com.fn.router.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import route.RouteInterceptor;

/**
 * 标记可经路由打开的页面：path 为地址中的 host，interceptors 为打开前依次执行的拦截器。
 * 运行时的路由表见 com.fn.router.generated。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String path();

    /**
     * Empty by default, meaning no interceptors run before the page opens.
     */
    Class<? extends RouteInterceptor>[] interceptors() default {};
}
