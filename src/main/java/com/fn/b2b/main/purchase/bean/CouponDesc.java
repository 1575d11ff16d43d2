/*
 * Description text for a coupon slot with its selected_voucher_sn value.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

public class CouponDesc implements Serializable{

    public String desc;
    public String selected_voucher_sn;
}
