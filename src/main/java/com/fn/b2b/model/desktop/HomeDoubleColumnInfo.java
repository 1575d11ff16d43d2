/*
 * Module holding a list of titled image blocks; a separator line counts as shown only when its
 * integer equals 1.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class HomeDoubleColumnInfo {
    public String module_name;
    public int spacing_line_up;
    public int spacing_line_down;
    public List<HomeTitleImageInfo> block;

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }
}
