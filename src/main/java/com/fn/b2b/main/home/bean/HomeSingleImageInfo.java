/*
 * Single-image home module. A divider flag shows its line only when it equals 1. needShow is true
 * only when both image dimensions are non-zero, so a width or height of 0 hides the module.
 */
package com.fn.b2b.main.home.bean;

public class HomeSingleImageInfo {

    public String module_name; //模块名称

    public String targetUrl; //跳转链接

    public String imgUrl; //图片url

    public String pic_name; //图片名称

    public float img_width; //图片宽度

    public float img_height; //图片高度

    public int spacing_line_down; //0不显示，1，显示在下方

    public int spacing_line_up; //0不显示，1，显示在上方

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }

    /**
     * 图片宽高都不为0时才显示
     */
    public boolean needShow() {
        return Float.compare(img_height, 0) != 0 && Float.compare(img_width, 0) != 0;
    }
}
