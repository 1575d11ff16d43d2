package com.fn.b2b.widget.bean;

/**
 * One option of a TabSelectItem: the value sent with the query and the title shown.
 */
public class TabOptionItem {
    private String value;
    private String title;

    public TabOptionItem(String value, String title) {
        this.value = value;
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
