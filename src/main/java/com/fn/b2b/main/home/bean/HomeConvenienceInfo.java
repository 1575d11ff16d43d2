/*
 * Holds one home-page module: its names, title color, title tap target and its product list.
 */
package com.fn.b2b.main.home.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

public class HomeConvenienceInfo {
	public String module_name = "";
	public String name = "";
	public String color = "";
	public String targetUrl = ""; // 便民区标题区域 跳转目标
	public List<GoodsBean> productList;

}
