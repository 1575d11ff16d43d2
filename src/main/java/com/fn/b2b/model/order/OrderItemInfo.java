/*
 * Serializable list of OrderGroupInfo groups, with count giving the number of groups.
 */
package com.fn.b2b.model.order;

import java.io.Serializable;
import java.util.List;

public class OrderItemInfo implements Serializable {
    public int count;//分组个数
    public List<OrderGroupInfo> list;//每个分组的数据
}
