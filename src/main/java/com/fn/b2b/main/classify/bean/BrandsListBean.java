/*
 * Holds one page of brand-tab results: the goods list, the total count, a weekly hot-sales
 * ranking, an ad and a search-box hint.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌tab
 */
public class BrandsListBean {
    public int total;//列表数据总数量
    public List<GoodsBean> list = new ArrayList<>(12);
    public GoodsListRank recommend_randing;//本周热销
    public GoodsListAdBean goodsListAdBean;//广告
    public String auto_correct_search_data;//搜索框提示信息
}
