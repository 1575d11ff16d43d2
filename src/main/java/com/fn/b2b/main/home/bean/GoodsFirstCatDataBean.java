/*
 * Holds a top-level category's id, name and title, its area, and its GoodsCatBean sub-categories.
 */
package com.fn.b2b.main.home.bean;

import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.ArrayList;

public class GoodsFirstCatDataBean {
	public int big_cid;
	public String big_cate_name;
	public String title;
	public int area_id;
	public String area_name;
	public ArrayList<GoodsCatBean> categories;

}
