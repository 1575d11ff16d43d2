/*
 * Holds an id, title and content string with plain getters and setters; nothing is checked, so
 * each stays null until set.
 */
package com.fn.b2b.widget.bean;

/**
 * 门店类型列表的一项：分类id、名称和说明
 */
public class MerchantTypeItem {
    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
