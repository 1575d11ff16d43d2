/*
 * Search-list response that adds an auto-correct hint, an ad block and a weekly hot-sales ranking.
 */
package com.fn.b2b.main.classify.bean;

/**
 * 搜索列表
 */
public class GoodsListBean extends GoodsSearchListBean {
    public String auto_correct_search_data;
    public GoodsListAdBean goodsListAdBean;
    public GoodsListRank recommend_randing;//本周热销
}
