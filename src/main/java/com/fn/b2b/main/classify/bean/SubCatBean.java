/*
 * Category detail response: the sub-categories plus the id and name of the current category.
 */
package com.fn.b2b.main.classify.bean;

import java.util.ArrayList;

/**
 * 分类详情页面
 */
public class SubCatBean {
    public ArrayList<GoodsCatBean> categories;

    public String current_cate_id;
    public String current_cate_name;
}
