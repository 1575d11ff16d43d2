/*
 * Holds the CartRecommendBean entries for the cart's recommendation list.
 */
package com.fn.b2b.main.purchase.bean;

import java.util.ArrayList;

/**
 * 购物车商品推荐bean
 */
public class CartRecommentListBean {
    public ArrayList<CartRecommendBean> recommendList;
}
