/*
 * Serializable holder for the cart's amount strings: campaign discount text, carriage, product
 * total and payable total.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

public class CartOrderInfoBean implements Serializable {

    public String camp_discount_desc;
    public String carriage;
    public String product_total_amount;
    public String total_amount; //实际支付金额
}
