/*
 * Image block with picture, link, module name, integer pixel size and two separator flags. Each
 * helper treats only the value 1 as shown, so 0, 2 or an unset flag hides that line.
 */
package com.fn.b2b.model.desktop;

public class HomeAdImageInfo {

    public String imgUrl;//图片路径

    public String pic_name;

    public String targetUrl;//跳转url

    public String module_name;//模块名称

    public int img_width;

    public int img_height;

    //上分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_up;
    //下分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_down;

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }
}
