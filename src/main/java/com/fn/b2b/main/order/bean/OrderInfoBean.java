/*
 * Holds one label and value row shown in an order detail block.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;

/**
 * 订单的详细信息具体实体类
 */
public class OrderInfoBean implements Serializable {
    public String desc;//类似为"订单编号"
    //类似订单的状态，为“待付款”，“交易成功”等
    public String val;
}
