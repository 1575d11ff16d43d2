package com.fn.b2b.main.center.bean;

/**
 * Sign-in button data. attendedToday starts at -1, so a missing value is not read as 0 (not signed
 * in).
 */
public class AttendedBtn {

    // 按钮名字
    public String name;

    // 按钮功能URL
    public String targetUrl;

    // 是否展示状态: 0不展示; 1展示
    public int active;

    // 今日是否签到: -1 API无数据; 0未签到; 1已签到; 2未签到领双倍积分
    public int attendedToday = -1;
}
