package com.fn.b2b.main.home.bean;

import java.util.List;

/**
 * 首页 店长导购 与 猜你喜欢 共用同一个实体类
 */

public class HomeHotCategoryGoods {
    /**
     * Can also hold HomeGuessYouLikeCategoryItem, since it extends HomeCategoryItem.
     */
    public List<HomeCategoryItem> category;
}
