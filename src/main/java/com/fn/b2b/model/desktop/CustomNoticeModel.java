/*
 * Describes a notice strip: one image URL, a list of marquee entries and top and bottom spacing,
 * each with its own getter and setter and no checks.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class CustomNoticeModel {
    private String imgUrl;
    private List<CustomMarqueeModel> list;

    /**
     * Both spacing fields are ints with no initializer, so they read as 0 until set.
     */
    private int spacing_line_up;

    private int spacing_line_down;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<CustomMarqueeModel> getList() {
        return list;
    }

    public void setList(List<CustomMarqueeModel> list) {
        this.list = list;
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
}
