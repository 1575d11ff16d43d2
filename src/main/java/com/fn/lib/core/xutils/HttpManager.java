package com.fn.lib.core.xutils;

import com.fn.lib.core.xutils.common.Callback;
import com.fn.lib.core.xutils.http.HttpMethod;
import com.fn.lib.core.xutils.http.RequestParams;

/**
 * The Sync methods block the calling thread and throw the request's failure to the caller. The
 * TypedCallback variant returns the callback-matched type, while the others convert the response
 * to resultType. The asynchronous methods return a Cancelable for stopping the request, and get
 * and post fix the method.
 */
public interface HttpManager {

    /**
     * 同步阻塞方式发起请求, 自定义返回泛型.
     * @param entity 描述请求参数的实体类
     * @param callback 不可以传null, 在匹配Callback中可获取泛型内容和异常.
     * @param <T> 匹配Callback
     * @return 匹配Callback 实例
     * @throws Throwable
     */
    <T> T requestSync(HttpMethod method, RequestParams entity, Callback.TypedCallback<T> callback) throws Throwable;

    /**
     * 同步阻塞方式发起请求, 直接获取泛型内容, 省略Callback.
     * @param entity 描述请求参数的实体类
     * @param <T> 任意
     * @return 任意
     * @throws Throwable
     */
    <T> T requestSync(HttpMethod method, RequestParams entity, Class<T> resultType) throws Throwable;

    /**
     * 同步阻塞方式发起Get请求, 直接获取泛型内容, 省略Callback.
     * @param entity 描述请求参数的实体类
     * @param <T> 任意
     * @return 任意
     * @throws Throwable
     */
    <T> T getSync(RequestParams entity, Class<T> resultType) throws Throwable;

    /**
     * 同步阻塞方式发起Post请求, 直接获取泛型内容, 省略Callback.
     * @param entity 描述请求参数的实体类
     * @param <T> 任意
     * @return 任意
     * @throws Throwable
     */
    <T> T postSync(RequestParams entity, Class<T> resultType) throws Throwable;

    /**
     * 异步任务, 根据请求方法的不同自动选择任务类型.
     * @param entity 描述请求参数的实体类
     * @param callback 匹配Callback
     * @param <T> 匹配Callback
     * @return 任务控制类
     */
    <T> Callback.Cancelable request(HttpMethod method, RequestParams entity, Callback.CommonCallback<T> callback);

    <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback);

    <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback);

}
