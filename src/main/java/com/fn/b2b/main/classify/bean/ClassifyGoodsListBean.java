/*
 * A category's goods: a total count and a list of goods. The total is stored separately and is not
 * derived from the list's size.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

/**
 * 分类商品列表
 */
public class ClassifyGoodsListBean {
    /**
     * 该分类下商品总数
     */
    private int total;
    /**
     * Null until set.
     */
    private List<GoodsBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GoodsBean> getList() {
        return list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }
}
