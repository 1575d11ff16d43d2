/*
 * Keeps a background color string, a list of desktop image entries, a module name and top and
 * bottom spacing, each reached through its own getter and setter.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class CustomThreeColumnModel {
    /**
     * The color is stored as given, with no format check.
     */
    private String bgcolor;
    /**
     * Null until setList runs; nothing here requires exactly three entries.
     */
    private List<DesktopImageModel> list;
    private String module_name;


    /**
     * 上线间距
     */
    private int spacing_line_up;
    /**
     * 下线间距
     */
    private int spacing_line_down;

    public List<DesktopImageModel> getList() {
        return list;
    }

    public void setList(List<DesktopImageModel> list) {
        this.list = list;
    }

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

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }
}
