/*
 * Single coupon reference holding only its voucher serial string.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

public class CouponItem implements Serializable {

    public String voucher_sn;
}
