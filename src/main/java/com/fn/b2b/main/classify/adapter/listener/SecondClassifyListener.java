package com.fn.b2b.main.classify.adapter.listener;

import com.fn.b2b.model.goodslist.CategoryModel;

public interface SecondClassifyListener {

    /**
     * Passes the position of the first-level classify that owns the tapped category.
     */
    void clickSecondClassify(int oneClassifyPosition, CategoryModel categoryModel);
}
