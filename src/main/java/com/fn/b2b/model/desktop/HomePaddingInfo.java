/*
 * Spacer with an integer height, a background color and two separator flags. Its helpers are named
 * isUpLineShow and isDownLineShow and return true only at 1.
 */
package com.fn.b2b.model.desktop;

public class HomePaddingInfo {

    /**
     * 占位符高度
     */
    public int height;

    /**
     * 背景色
     */
    public String bgcolor;

    //上分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_up;
    //下分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_down;

    public boolean isUpLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isDownLineShow() {
        return spacing_line_down == 1;
    }
}
