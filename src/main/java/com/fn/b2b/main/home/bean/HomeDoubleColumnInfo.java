/*
 * Double-column home module: a list of image blocks plus line flags, where only the value 1 shows
 * a divider above or below.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

public class HomeDoubleColumnInfo{

    public List<HomeTitleImageInfo> block;

    public int spacing_line_down;

    public int spacing_line_up;

    public String module_name;

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }

}
