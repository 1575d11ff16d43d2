/*
 * One category entry: id, name, color string and its list of goods.
 */
package com.fn.b2b.model.desktop;

import com.fn.b2b.model.item.GoodsModel;

import java.util.List;

public class HomeCategoryItem {
    public String catId;
    public String name;
    public String color;
    public List<GoodsModel> productList;
}
