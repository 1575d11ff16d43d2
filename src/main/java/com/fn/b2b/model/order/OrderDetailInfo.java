package com.fn.b2b.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderDetailInfo implements Serializable {
    public String status;//状态
    /**
     * Amounts and yes/no flags here are all Strings, so comparisons must be done on text, not on
     * numbers or booleans.
     */
    public String total_amount;//商品总额
    public String shipping_fee;//运费
    public String payable;//应付金额
    public String payment;//实付金额
    public String status_text;//状态文本
    public List<OrderDetailValueModel> details;//订单详情数据列表
    public List<OrderStatusModel> time_line;//订单状态数据列表
    public OrderDetailGoodsModel order_items;//商品列表数据
    public OrderDeliveryInfoModel delivery_info;//配送员信息
    public String can_comment_order;//是否可评价
    public String can_cancel_order;//是否可取消
    public String is_already_comment;//是否已评价
    public String trade_no;
    public String show_buy_again;//是否展示再来一单
    public String item_no;//商品itemno
}
