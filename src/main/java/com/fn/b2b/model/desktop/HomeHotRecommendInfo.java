/*
 * Recommendation block: name, link, category id, color string and its list of goods.
 */
package com.fn.b2b.model.desktop;

import com.fn.b2b.model.item.GoodsModel;

import java.util.List;

public class HomeHotRecommendInfo {
    public String name;
    public String targetUrl;
    public String catId;
    public String color;
    public List<GoodsModel> productList;
}
