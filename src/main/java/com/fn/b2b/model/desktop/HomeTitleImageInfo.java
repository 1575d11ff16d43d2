/*
 * Image block with main, sub and small titles, each with its own color strings, plus image and
 * target links.
 */
package com.fn.b2b.model.desktop;

public class HomeTitleImageInfo {
    public String title;//一级标题
    public String title_font_color;//一级标题字体颜色
    public String sub_title_font_color;//二级标题字体颜色
    public String small_title;
    public String small_title_font_color;
    public String small_title_bg_color;
    public String sub_title;//二级标题
    public String targetUrl;//跳转地址
    public String imgUrl;//图片地址
    public String pic_name;
}
