/*
 * Named integer status codes: zero is SUCCESS, and larger values mark account, verification,
 * login-limit and service-stop conditions.
 */
package com.fn.b2b.model;

public class FNNetCode {

    public static final int SUCCESS = 0;

    //账号异常
    public static final int HTTP_ACCOUNT_EXCEPTION = 1001;
    //需要验证码
    public static final int HTTP_LOGIN_NEED_VERIFY = 100544;
    //超出用户登录次数超限制
    public static final int HTTP_LOGIN_OUT_ALREADY = 110001;
    //服务停止检查
    public static final int HTTP_SERVICE_STOP = 4000;
}
