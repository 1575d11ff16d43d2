/*
 * Wraps one public list of GoodsBean, null until assigned.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

/**
 * 热卖推荐商品
 */
public class HotRecommendProductBean {
    public List<GoodsBean> list;
}
