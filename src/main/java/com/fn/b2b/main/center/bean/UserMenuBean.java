/*
 * Plain holder with public fields and no behaviour; any field can be null.
 */
package com.fn.b2b.main.center.bean;

/**
 * 我的页服务图标：名称、图标地址与点击跳转地址
 */
public class UserMenuBean {
    public String name;
    public String iconUrl;
    public String targetUrl;
}
