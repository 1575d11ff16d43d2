/*
 * Combines a list of category items with one hot recommendation block.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class HomeHotCategoryGoods {
    public List<HomeCategoryItem> category;
    public HomeHotRecommendInfo hot;
}
