/*
 * Describes a notice: an icon string, a list of marquee headlines and top and bottom spacing, each
 * behind a plain getter and setter.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class DesktopNoticeModel {
    private String icon;
    private List<DesktopMarqueeModel> headlines;
    /**
     * 上线间距
     */
    private int spacing_line_up = 1;
    /**
     * 下线间距
     */
    private int spacing_line_down;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<DesktopMarqueeModel> getHeadlines() {
        return headlines;
    }

    public void setHeadlines(List<DesktopMarqueeModel> headlines) {
        this.headlines = headlines;
    }

    /**
     * Returns 1 when setSpacing_line_up was never called, because the field has an initializer,
     * while getSpacing_line_down returns 0 in that case.
     */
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
}
