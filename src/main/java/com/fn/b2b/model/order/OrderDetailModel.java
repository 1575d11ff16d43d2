/*
 * Holds one order's detail view. It includes identifiers, status and status_text,
 * OrderDeatilValueModel rows, a time_line of OrderStatusModel entries, and money strings (payment,
 * total_amount, payable, shipping_fee). It also holds the goods in order_items, delivery_info, and
 * string flags for buying again, commenting and cancelling. Being Serializable, every nested type
 * held here must be serializable as well. Money values are strings, so no total is computed or
 * checked here.
 */
package com.fn.b2b.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderDetailModel implements Serializable {
    private String trade_no;
    private String item_no;
    private String status;
    private String status_text;
    private List<OrderDeatilValueModel> details;
    private List<OrderStatusModel> time_line;
    private String payment;
    /**
     * total_amount, payable and shipping_fee are separate strings; nothing derives one from the
     * others, so updating one leaves the rest unchanged.
     */
    private String total_amount;
    private String payable;
    /**
     * May be null, and its public list field can also be null, so reading the goods needs two
     * checks: order_items, then order_items.getList().
     */
    private OrderDetailGoodsModel order_items;
    private OrderDeliveryInfoModel delivery_info;
    /**
     * show_buy_again, is_already_comment, can_comment_order and can_cancel_order are flags stored
     * as strings. A check must compare text, and null means the value was never set.
     */
    private String show_buy_again;
    private String is_already_comment;
    private String can_comment_order;
    private String shipping_fee;

    /**
     * The can_cancel_order accessors come before the field's declaration; a field's position in
     * the class body does not affect access from methods.
     */
    public String getCan_cancel_order() {
        return can_cancel_order;
    }

    public void setCan_cancel_order(String can_cancel_order) {
        this.can_cancel_order = can_cancel_order;
    }

    private String can_cancel_order;

    public String getCan_comment_order() {
        return can_comment_order;
    }

    public void setCan_comment_order(String can_comment_order) {
        this.can_comment_order = can_comment_order;
    }

    public String getIs_already_comment() {
        return is_already_comment;
    }

    public void setIs_already_comment(String is_already_comment) {
        this.is_already_comment = is_already_comment;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public List<OrderDeatilValueModel> getDetails() {
        return details;
    }

    public void setDetails(List<OrderDeatilValueModel> details) {
        this.details = details;
    }

    public List<OrderStatusModel> getTime_line() {
        return time_line;
    }

    public void setTime_line(List<OrderStatusModel> time_line) {
        this.time_line = time_line;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public  String getPayable() {
        return payable;
    }

    public void setPayable(String payable) {
        this.payable = payable;
    }

    public OrderDetailGoodsModel getOrder_items() {
        return order_items;
    }

    public void setOrder_items(OrderDetailGoodsModel order_items) {
        this.order_items = order_items;
    }

    public OrderDeliveryInfoModel getDelivery_info() {
        return delivery_info;
    }

    public void setDelivery_info(OrderDeliveryInfoModel delivery_info) {
        this.delivery_info = delivery_info;
    }

    public String getShow_buy_again() {
        return show_buy_again;
    }

    public void setShow_buy_again(String show_buy_again) {
        this.show_buy_again = show_buy_again;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }
}
