/*
 * Reply envelope; data is a plain Object, so type T is never applied.
 */
package com.fn.b2b.base.config.bean;

public class FNResponse<T> {
    public boolean status;
    public int code = -1;//默认是-1
    public String msg;
    public Object data;
    public UserInfoModel user_info;//用于处理登录信息
}
