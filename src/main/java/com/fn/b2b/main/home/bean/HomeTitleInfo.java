/*
 * Home title module holding text, color and divider flags, where only the value 1 shows a line
 * above or below.
 */
package com.fn.b2b.main.home.bean;

public class HomeTitleInfo {

    public String name; //标题文字

    public String color; //标题颜色

    public int spacing_line_down; //0不显示，1，显示在下方

    public int spacing_line_up; //0不显示，1，显示在上方

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }
}
