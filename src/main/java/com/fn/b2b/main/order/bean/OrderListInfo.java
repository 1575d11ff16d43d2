package com.fn.b2b.main.order.bean;

import java.util.List;

/**
 * is_has_history defaults to empty, not null; status and order_list start null.
 */
public class OrderListInfo {
    public String status;// 当前选中的订单状态
    public String is_has_history = "";// 是否显示历史单
    public int total_rows;// 总条数
    public int current_page;// 当前页数
    public int page_size;// 每页条数

    // 各订单状态数量，无数据默认 0
    public int wait_for_pay_num;// 待付款数量
    public int nodelivery_number;// 待发货的数量
    public int delivery_number;//已发货的数据
    public int confirm_mumber;//待收货数量
    public int cansettlement_number;//待结算数量
    public int billing_number;//已开票数量
    public int uncommet_number;//待评价数量

    public List<OrderBean> order_list;// 订单列表
}
