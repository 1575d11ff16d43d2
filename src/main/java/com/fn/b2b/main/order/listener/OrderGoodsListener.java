package com.fn.b2b.main.order.listener;

import com.fn.b2b.model.order.OrderModel;

//订单商品列表的回调

public interface OrderGoodsListener {
    /**
     *   点击
     */
    void buyAgain(OrderModel orderModel);
    /**
     *   点击
     */
    void goToDetail(OrderModel orderModel);

    /**
     *   我要评价
     */
    void goToAppraisa(OrderModel orderModel);


}
