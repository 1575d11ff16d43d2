/*
 * Sign-in button whose active is a string: "0" already signed, "1" can sign.
 */
package com.fn.b2b.main.center.bean;

public class RebateScoreSign {

    /**
     * 签到
     */
    public String name;

    /**
     * 签到URL以及参数
     */
    public String targetUrl;

    /**
     * 签到按钮展示状态 0、已签到；1、可以正常签到
     */
    public String active;
}
