package com.fn.b2b.http.model;

/**
 * 接口返回的外层: status、code(0 成功)、msg 和 user_info; data 由 ApiResult 另存为原文
 */
public class ApiResponse {

    private boolean status;
    private int code;
    private String msg;
    private UserInfo user_info;

    public boolean isStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfo getUser_info() {
        return user_info;
    }
}
