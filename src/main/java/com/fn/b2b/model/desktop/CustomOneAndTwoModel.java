/*
 * Has the same shape as the double-column model: a module name, a list of title-image blocks and
 * top and bottom spacing, all behind plain getters and setters.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class CustomOneAndTwoModel {
    private String module_name;
    /**
     * Null until setBlock runs; the list size is not checked, so any count of blocks is accepted.
     */
    private List<CustomTitleImageModel> block;

    /**
     * 上线间距
     */
    private int spacing_line_up;
    /**
     * 下线间距
     */
    private int spacing_line_down;

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public int getSpacing_line_up() {
        return spacing_line_up;
    }

    public void setSpacing_line_up(int spacing_line_up) {
        this.spacing_line_up = spacing_line_up;
    }

    public int getSpacing_line_down() {
        return spacing_line_down;
    }

    public void setSpacing_line_down(int spacing_line_down) {
        this.spacing_line_down = spacing_line_down;
    }

    public List<CustomTitleImageModel> getBlock() {
        return block;
    }

    public void setBlock(List<CustomTitleImageModel> block) {
        this.block = block;
    }
}
