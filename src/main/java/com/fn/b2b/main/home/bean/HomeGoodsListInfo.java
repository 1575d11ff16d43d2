/*
 * Goods list floor bean: the shared fields plus the goods.
 */
package com.fn.b2b.main.home.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

/**
 * 首页商品列表
 */

public class HomeGoodsListInfo extends BaseHomeItemContent {
    public List<GoodsBean> list;
}
