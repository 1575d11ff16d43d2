/*
 * Groups a DeliveryInfo, an OrderScoreInfoModel and a CartOrderInfoModel. Each is null until set
 * and none is built or checked here, so callers must test each before use.
 */
package com.fn.b2b.model.order;

import com.fn.b2b.model.cart.CartOrderInfoModel;

public class OrderScoreModel {

    /**
     * Uses DeliveryInfo, not the Serializable OrderDeliveryInfoModel, so values cannot pass
     * between the two without copying.
     */
    private DeliveryInfo delivery_info;
    private OrderScoreInfoModel score_info;
    private CartOrderInfoModel order_info;

    public DeliveryInfo getDelivery_info() {
        return delivery_info;
    }

    public void setDelivery_info(DeliveryInfo delivery_info) {
        this.delivery_info = delivery_info;
    }

    public OrderScoreInfoModel getScore_info() {
        return score_info;
    }

    public void setScore_info(OrderScoreInfoModel score_info) {
        this.score_info = score_info;
    }

    public CartOrderInfoModel getOrder_info() {
        return order_info;
    }

    public void setOrder_info(CartOrderInfoModel order_info) {
        this.order_info = order_info;
    }
}
