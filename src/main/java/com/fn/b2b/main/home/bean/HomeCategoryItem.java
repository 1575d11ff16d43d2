/*
 * A goods category entry with a name, an id, a color and its products.
 */
package com.fn.b2b.main.home.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

/**
 * 首页商品分类条目
 */
public class HomeCategoryItem {

    public String name;
    public String catId;
    public String color;
    public List<GoodsBean> productList;

}
