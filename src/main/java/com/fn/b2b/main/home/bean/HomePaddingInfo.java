/*
 * Home spacer module with a background color, a height and divider flags; a flag shows its line
 * only when it equals 1.
 */
package com.fn.b2b.main.home.bean;

public class HomePaddingInfo {

    public int spacing_line_down; //0不显示，1，显示在下方

    public int spacing_line_up; //0不显示，1，显示在上方

    public String bgcolor;

    public int height;

    public boolean isUpLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isDownLineShow() {
        return spacing_line_down == 1;
    }
}
