package com.fn.b2b.main.common.bean;

/**
 * 用户当前状态（getUserStatusInfo 接口），status 取值同 UserInfoModel 的账户状态。
 */
public class UserStatusBean {
    public int status = -1;

    public int getStatus() {
        return status;
    }
}
