/*
 * Fixed after construction: title and id are set once and only read back, with no null checks.
 */
package com.fn.b2b.widget.bean;

/**
 * 左侧/横向标签导航的一项：标题和对应的分类id
 */
public class LeftTabNavigationItem {
    private String title;
    private String id;

    public LeftTabNavigationItem(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
