/*
 * Describes one titled block of order details: its label and value rows and a layout style code.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailValueBean implements Serializable {
    public String title;
    /**
     * 0  --- 一个在左一个在右
     * 1  --- 一个在上一个在下
     * 2  --- 一个在左一个在右
     */
    public int block_style_type;
    public List<OrderInfoBean> content;
}
