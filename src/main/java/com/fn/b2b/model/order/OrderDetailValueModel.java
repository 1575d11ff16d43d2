/*
 * One titled section of order details, holding a list of OrderInfoModel entries.
 */
package com.fn.b2b.model.order;

import java.util.List;

public class OrderDetailValueModel {
    public String title;//标题
    public List<OrderInfoModel> content;//数据
}
