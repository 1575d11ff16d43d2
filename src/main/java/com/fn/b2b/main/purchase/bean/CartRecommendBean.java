/*
 * Carries a keyword and a list of GoodsBean, exposed both as public fields and through getters
 * that return the same references.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

/**
 * 购物车推荐模块：推荐词和推荐商品
 */
public class CartRecommendBean {

    public String keyword;
    public List<GoodsBean> productList;

    public String getKeyword() {
        return keyword;
    }

    public List<GoodsBean> getProductList() {
        return productList;
    }
}
