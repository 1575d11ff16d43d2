/*
 * Holds one order's summary: trade number, amounts, date, status and its text, comment and
 * buy-again flags, and its goods items.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    public String trade_no;// 交易号
    public String total_amount;// 商品总价
    public String total_num;// 商品数量
    public String order_date;// 下单日期
    public String status;// 订单状态
    public String status_text;// 中文描述状态
    public int show_buy_again;// 是否显示再次购买按钮
    public String can_comment_order;// 可否传订单评价
    public String is_already_comment;// 是否已经评价
    public int cancle_order_during_time;// 已取消交易显示持续时间
    public int total_rows;
    public List<OrderGoodsBean> order_items;// 商品数据列表
}
