/*
 * One page of the order list: paging numbers, integer counts per order state, the current status
 * string and the OrderModel entries.
 */
package com.fn.b2b.model.order;

import java.util.List;

public class OrderListInfo {
    public int page_size;//本页数量
    public int current_page;//当前页
    public int total_rows;//总数
    public int delivery_number;
    public int nodelivery_number;
    public int cansettlement_number;
    public int billing_number;
    public int confirm_mumber;
    public String status;//当前状态
    public List<OrderModel> order_list;

    /**
     * The empty constructor leaves every counter at zero and both status and order_list null.
     */
    public OrderListInfo() {
    }

}
