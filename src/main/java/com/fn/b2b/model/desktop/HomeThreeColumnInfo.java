/*
 * Column module with a background color and image list; each separator helper returns true only
 * for 1, so the default 0 hides the line.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class HomeThreeColumnInfo {

    //模块名称
    public String module_name;

    //上分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_up;
    //下分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_down;

    public String bgcolor;

    //click跳转
    public List<HomeImageInfo> list;

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }

}
