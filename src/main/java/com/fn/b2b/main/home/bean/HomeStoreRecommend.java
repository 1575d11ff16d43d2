/*
 * Holds a page of recommended store items, each a SellInfo with name, item number, picture and
 * text.
 */
package com.fn.b2b.main.home.bean;

import java.util.ArrayList;

public class HomeStoreRecommend {
	public ArrayList<SellInfo> list = new ArrayList<SellInfo>(); // 数组
	public int count_page;

	public static class SellInfo {
		public String goods_name = "";
		public String item_no = "";
		public String pic = "";
		public String text = ""; // 推荐语

	}

}
