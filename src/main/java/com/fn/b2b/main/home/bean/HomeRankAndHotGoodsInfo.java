/*
 * Bean for the rank and hot-selling floor, holding a ranking module and a hot module.
 */
package com.fn.b2b.main.home.bean;

/**
 * 热销|简单排行榜实体数据
 */

public class HomeRankAndHotGoodsInfo extends BaseHomeItemContent {

    public HomeVPUniteChildModule ranking;
    public HomeVPUniteChildModule hot;
}
