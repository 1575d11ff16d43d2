/*
 * Named integer result codes for network replies. SUCCESS is 0, and FNResponse.code starts at -1,
 * so a reply that never sets code does not match SUCCESS.
 */
package com.fn.b2b.base.config.bean;

public class FNNetCode {

    /**
     * 网络请求成功
     */
    public static final int SUCCESS = 0;

    /**
     * 服务停止网络请求
     */
    public static final int HTTP_SERVICE_STOP = 4000;

    /**
     * 登录需要验证
     */
    public static final int HTTP_LOGIN_NEED_VERIFY = 100544;

    /**
     * 参数MD5校验错误
     */
    public static final int HTTP_PARAM_MD5_ERROR = -21005;

    /**
     * token已过期被其它设备登录
     */
    public static final int HTTP_LOGIN_OUT_ALREADY = 110001;

    /**
     * 异地登录
     */
    public static final int HTTP_ACCOUNT_EXCEPTION = 1001;

}
