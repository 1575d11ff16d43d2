/*
 * Callbacks that goods rows fire for a cart tap or a row tap.
 */
package com.fn.b2b.main.oftenbuy.adapter.listener;

import com.fn.b2b.model.item.GoodsModel;

public interface OftenBuyGoodsListener {

    void addShoppingCart(final GoodsModel value);

    void showDetail(final GoodsModel value);
}
