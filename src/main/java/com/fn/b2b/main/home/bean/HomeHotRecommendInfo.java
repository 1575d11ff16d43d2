/*
 * Holds a hot-recommendation module: its products, title text, color, background image, tap target
 * and category id.
 */
package com.fn.b2b.main.home.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

/**
 * 描述:爆款推荐
 * 
 */
public class HomeHotRecommendInfo {

	public List<GoodsBean> productList;
	public String bgImgUrl;// 热门推荐标题区域背景图
	public String name;// 热门推荐标题

	public String targetUrl; // 跳转目标
	public String color;
	public String catId;



}
