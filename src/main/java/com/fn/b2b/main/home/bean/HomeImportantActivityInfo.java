/*
 * Holds a featured-activity module: title background image and color, tap target, names, see-more
 * link and products.
 */
package com.fn.b2b.main.home.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

public class HomeImportantActivityInfo {
	public String imgUrl; // 重要活动标题区域背景图
	public String targetUrl; // 跳转目标
	public String bgcolor; // 背景色
	public String module_name;
	public String pic_name;
	public String see_more_url;
	public List<GoodsBean> productList; // 中间商品区域数据


}
