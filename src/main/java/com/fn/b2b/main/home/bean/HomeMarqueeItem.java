/*
 * Marquee entry: text, text color and target link.
 */
package com.fn.b2b.main.home.bean;

/**
 * 首页跑马灯实体信息
 */

public class HomeMarqueeItem {
    public String content;
    public String content_color;
    public String targetUrl;
}
