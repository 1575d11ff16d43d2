/*
 * Serializable order summary from an order list. It carries counts, amounts and flags as strings
 * or ints, plus the order's goods and action buttons. clone overwrites this instance with another
 * order's values.
 */
package com.fn.b2b.base.config.bean.order;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    public static final String ORDER_CAN_CANCEL_NO = "0";//0 否 1 是
    public static final String ORDER_CAN_CANCEL_YES = "1";
    public String trade_no;//	订单编号
    public int show_buy_again;//	是否可以重新购买
    public String total_num;//	商品种数
    public String total_amount;//	总金额
    public String order_date;//	订单日期
    public java.util.List<OrderGoodsBean> order_items;//	商品列表
    public String status;//	订单状态
    public String status_text;//	状态描述
    public int total_rows;//	分页
    public String can_comment_order;//	是否可以评论订单
    public String is_already_comment; //	订单是否已经评论    1 是 0 否
    public int cancle_order_during_time;//	取消订单有效时间（秒）
    public String can_cancel_order;//	是否可以取消订单

    public java.util.List<OrderButtonBean> btnList;

    /**
     * Copies every field from mOrderBean into this instance. order_items and btnList are shared by
     * reference, so a change to either list through one bean shows in both. A null argument throws
     * NullPointerException.
     */
    public void clone(OrderBean mOrderBean) {
        this.trade_no = mOrderBean.trade_no;
        this.show_buy_again = mOrderBean.show_buy_again;
        this.total_num = mOrderBean.total_num;
        this.total_amount = mOrderBean.total_amount;
        this.order_date = mOrderBean.order_date;
        this.order_items = mOrderBean.order_items;
        this.status = mOrderBean.status;
        this.status_text = mOrderBean.status_text;
        this.total_rows = mOrderBean.total_rows;
        this.can_comment_order = mOrderBean.can_comment_order;
        this.is_already_comment = mOrderBean.is_already_comment;
        this.cancle_order_during_time = mOrderBean.cancle_order_during_time;
        this.can_cancel_order = mOrderBean.can_cancel_order;
        this.btnList = mOrderBean.btnList;
    }

}
