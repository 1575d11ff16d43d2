/*
 * Holds the id and name of one category offered as a search suggestion; both are strings stored
 * and returned as given, null until set.
 */
package com.fn.b2b.main.classify.bean;

/**
 * 搜索联想：在某分类下搜索
 */
public class SearchAssociationalCategoryBean {
    private String cate_id;
    private String cate_name;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
