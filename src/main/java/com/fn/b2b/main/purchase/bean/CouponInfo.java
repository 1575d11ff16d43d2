/*
 * Pairs two CouponDesc slots, one_item_coupon and items_coupon, for an order package.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

public class CouponInfo implements Serializable {

    public CouponDesc one_item_coupon;
    public CouponDesc items_coupon;

}
