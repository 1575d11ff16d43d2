/*
 * Cart response with two CouponItem slots, one_item_coupon and items_coupon, each holding only a
 * voucher serial.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.io.Serializable;

/**
 * <pre>
 * desc: 购物车 --> 推荐券
 * </pre>
 */
public class CartReCommendCoupon extends FNResponse<CartReCommendCoupon> implements Serializable {

    public CouponItem one_item_coupon;

    public CouponItem items_coupon;
}
