/*
 * Holds one letter group: the letter and the GoodsBrandBean entries filed under it, set and read
 * through plain accessors with no checks.
 */
package com.fn.b2b.main.classify.bean;

import java.util.List;

/**
 * 同一首字母下的分类
 */
public class GoodsClassifyQueryBean {
    private String letter;
    /**
     * Null until setCategory runs; the getter returns the stored list itself, not a copy.
     */
    private List<GoodsBrandBean> category;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<GoodsBrandBean> getCategory() {
        return category;
    }

    public void setCategory(List<GoodsBrandBean> category) {
        this.category = category;
    }
}
