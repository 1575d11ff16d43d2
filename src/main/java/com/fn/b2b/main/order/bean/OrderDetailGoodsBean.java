/*
 * Groups an order's goods under a count, a total buy number and the grouped item lists.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailGoodsBean implements Serializable {
    public int count;
    public int total_buy_num;
    public List<OrderGroupInfo> list;
}
