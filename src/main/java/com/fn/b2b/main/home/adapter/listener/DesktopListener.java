/*
 * Callbacks that the desktop rows fire to add goods to the cart, open a goods detail, or open a
 * floor's full list.
 */
package com.fn.b2b.main.home.adapter.listener;

import com.fn.b2b.model.desktop.DesktopProductRecommendModel;
import com.fn.b2b.model.item.GoodsModel;

public interface DesktopListener {

    void addShoppingCart(GoodsModel model, String action, int index, String floorName);

    void showDetail(GoodsModel model, int index, String floorName);

    void showMore(DesktopProductRecommendModel model, int index);

}
