package com.fn.b2b.base.config.bean.order;

import java.util.List;

/**
 * Counts per order state plus one page of orders. current_page, page_size and total_rows describe
 * that page.
 */
public class OrderListInfo {
    public int wait_for_pay_num;//	待付款数量
    public int delivery_number;//	待收货
    public int uncommet_number;//	待评价
    public int confirm_mumber;//    待确认订单
    public int nodelivery_number;//待发货
    public int billing_number;    //对账单
    public int cansettlement_number;

    public String is_has_history = "";//资金记录是否存在冲正记录 0是 1 有冲正记录

    public int current_page;//	当前页
    public int page_size;//	每页数量
    public int total_rows;//	总条数
    public String status;//	订单状态

    public List<OrderBean> order_list;//	订单列表
}
