/*
 * Generic response envelope with status, code, msg, an untyped data Object and optional user info.
 */
package com.fn.b2b.main.common.bean;

public class FNResponse<T> {

    public boolean status;
    public int code;
    public String msg;
    public Object data;
    public UserInfoModel user_info;
}
