/*
 * Callbacks a product row makes when it is tapped or its cart icon is tapped.
 */
package com.fn.b2b.main.classify.adapter.listener;

import com.fn.b2b.model.item.GoodsModel;

public interface ClassifyGoodsListener {

    void showDetail(GoodsModel goodsModel);

    void addShoppingCart(GoodsModel goodsModel);
}
