/*
 * Callbacks that an order detail screen raises: copying the order number, opening a goods item,
 * starting an appraisal and opening a goods page by id.
 */
package com.fn.b2b.main.order.listener;

import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.model.order.OrderDetailModel;

//订单商品列表的回调

public interface OrderDetailListener {
    /**
     *   点击
     */
    void copyOrderNum(OrderDetailModel orderDetailModel);
    /**
     *   点击
     */
    void showDetail(GoodsModel orderDetailModel);

    /**
     *   我要评价
     */
    void gotoAppraisal(OrderDetailModel orderDetailModel);

    void toOrderDetailGoodPage(String goodsId);


}
