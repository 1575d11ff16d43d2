/*
 * One first-level category section: its sub-categories, the big category id and name, a list title
 * and the merchant area.
 */
package com.fn.b2b.main.classify.bean;

import java.util.ArrayList;

/**
 * 分类二级页面 //一级标题对应的数组里的元素
 */
public class GoodsFirstCatDataBean {
    public ArrayList<GoodsCatBean> categories;

    public int area_id;//商家的区域ID
    public String big_cate_name;
    public int big_cid;
    public String title;//列表标题
    public String area_name;
}
