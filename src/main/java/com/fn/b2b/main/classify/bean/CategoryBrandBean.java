/*
 * Holds a category's brand groups; the getter returns the stored list itself, which is null until
 * set.
 */
package com.fn.b2b.main.classify.bean;

import java.util.ArrayList;

/**
 * 分类下的品牌，按首字母分组
 */
public class CategoryBrandBean {
    private ArrayList<GoodsBrandQueryBean> brand_info;

    public ArrayList<GoodsBrandQueryBean> getBrand_info() {
        return brand_info;
    }

    public void setBrand_info(ArrayList<GoodsBrandQueryBean> brand_info) {
        this.brand_info = brand_info;
    }
}
