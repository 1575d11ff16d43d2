/*
 * Title strip with a name and color; each separator line counts as shown only when its flag is 1.
 */
package com.fn.b2b.model.desktop;

public class HomeTitleInfo {
    public String name;
    public String color;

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
