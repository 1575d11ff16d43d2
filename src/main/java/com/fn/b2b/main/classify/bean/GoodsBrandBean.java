/*
 * Id and name pair used for both brand and category filter options, with plain getters and
 * setters.
 */
package com.fn.b2b.main.classify.bean;

/**
 * 品牌（或分类）筛选项
 */
public class GoodsBrandBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
