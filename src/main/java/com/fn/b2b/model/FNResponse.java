/*
 * Response envelope holding a status flag, a message, an integer code, user info and an untyped
 * data payload.
 */
package com.fn.b2b.model;

import com.fn.b2b.http.model.UserInfoModel;

public class FNResponse<T> {
    public boolean status;
    public String msg;
    public int code;
    public UserInfoModel user_info;
    public Object data;
}
