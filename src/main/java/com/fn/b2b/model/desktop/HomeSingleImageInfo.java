/*
 * Single image module with picture, link, module name and a float width and height, unlike the
 * integer size in HomeAdImageInfo. Each separator helper returns true only for 1.
 */
package com.fn.b2b.model.desktop;

public class HomeSingleImageInfo {

    //模块名称
    public String module_name;

    //上分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_up;
    //下分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_down;

    public float img_width;
    public float img_height;
    public String pic_name;
    public String targetUrl;
    public String imgUrl;

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }
}
