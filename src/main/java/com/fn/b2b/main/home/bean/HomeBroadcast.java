/*
 * Broadcast floor bean: the shared fields plus a background image, text and text color.
 */
package com.fn.b2b.main.home.bean;

/**
 * 首页播报
 */

public class HomeBroadcast extends BaseHomeItemContent {
    public String bg_image;


    public String text;


    public String text_color;
}
