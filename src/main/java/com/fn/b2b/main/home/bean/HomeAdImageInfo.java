/*
 * Wide-screen ad image bean: the shared fields plus the image URL and its pixel size.
 */
package com.fn.b2b.main.home.bean;

/**
 * 宽屏广告图实体
 */
public class HomeAdImageInfo extends BaseHomeItemContent {
    public int img_width;
    public int img_height;

    public String imgurl;
}
