package com.fn.b2b.main.order.bean;

import java.io.Serializable;

/**
 * 配送信息
 */
public class OrderDeliveryBean implements Serializable {
    /**
     * An unset value reads 0, which matches none of the listed states.
     */
    public int deliveryStatus;//配送员接单1，配送员配送2，配送员已送达3
    public String courierName;//配送员姓名
    public String courierMobile;//配送员电话
    public String desc;//文案
    public String modifyTime;//数据更新时间
    public String deliveryStatusName;//状态描述
}
