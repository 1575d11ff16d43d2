/*
 * Holds a pay status code, 0 for unpaid and 1 for paid.
 */
package com.fn.b2b.main.order.bean;

public class PayStatusBean {
    /**
     * 支付状态:0-未支付；1-已支付；
     */
    public int pay_status;

}
