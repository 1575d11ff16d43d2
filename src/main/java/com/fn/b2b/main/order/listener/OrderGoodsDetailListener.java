/*
 * A single callback that opens the detail of one goods model.
 */
package com.fn.b2b.main.order.listener;

import com.fn.b2b.model.item.GoodsModel;

public interface OrderGoodsDetailListener {
    void goToDetail(GoodsModel model);
}
