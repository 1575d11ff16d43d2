package com.fn.b2b.main.purchase.bean;

/**
 *
 * @Package com.fn.b2b.main.purchase.bean
 *
 * @Description: 底部订单信息 bean.
 */
public class BottomCartBean {
    /**
     * Amount text shown beside desc; this class never parses it.
     */
    public String total_amount;
    public String desc;//合计：
}
