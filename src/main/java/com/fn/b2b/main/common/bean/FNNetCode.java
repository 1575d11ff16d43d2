/*
 * Named integer status codes. Only SUCCESS is zero; the login, account and service-stop cases each
 * have a distinct non-zero value.
 */
package com.fn.b2b.main.common.bean;

public class FNNetCode {

    /**
     * Has no description, unlike the other codes. Its value is not inside the four-digit range the
     * other HTTP codes use, so keep it as written.
     */
    public final static int HTTP_LOGIN_OUT_ALREADY = 110001;
    /**
     * 成功
     */
    public final static int SUCCESS = 0;
    /**
     * 服务未开启
     */
    public final static int HTTP_SERVICE_STOP = 4000;
    /**
     * 账号异常
     */
    public final static int HTTP_ACCOUNT_EXCEPTION = 1001;
    /**
     * 登录需要验证
     */
    public final static int HTTP_LOGIN_NEED_VERIFY = 100544;

}
