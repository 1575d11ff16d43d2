package com.fn.b2b.main.classify.adapter.listener;

import com.fn.b2b.model.goodslist.CategoryModel;

public interface SecondClassifyListener {

    /**
     * Passes the tapped cell's position in the grid, placeholder cells included.
     */
    void clickSecondClassify(int position, CategoryModel categoryModel);
}
