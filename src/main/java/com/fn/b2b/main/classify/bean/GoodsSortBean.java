/*
 * Pairs a sort value with its display name; nothing here checks or converts either string, so both
 * stay null until their setters run.
 */
package com.fn.b2b.main.classify.bean;

/**
 * 排序选项：type 为 order_flag 的值，name 为显示的名称
 */
public class GoodsSortBean {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
