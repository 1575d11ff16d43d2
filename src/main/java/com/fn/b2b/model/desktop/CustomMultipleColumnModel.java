/*
 * Carries a module name, a list of desktop image entries and top and bottom spacing, read and
 * written through plain getters and setters.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class CustomMultipleColumnModel {
    private String module_name;
    /**
     * Null until setList runs; the stored reference is the caller's own list.
     */
    private List<DesktopImageModel> list;


    /**
     * Primitive ints, so both spacing values read as 0 until their setters are called.
     */
    private int spacing_line_up;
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

    public List<DesktopImageModel> getList() {
        return list;
    }

    public void setList(List<DesktopImageModel> list) {
        this.list = list;
    }
}
