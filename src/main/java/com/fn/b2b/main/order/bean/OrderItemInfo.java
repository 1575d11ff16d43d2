/*
 * Holds a count and the grouped goods lists of an order.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderItemInfo implements Serializable {

    public int count;
    public List<OrderGroupInfo> list;
}
