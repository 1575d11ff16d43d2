/*
 * Wraps a single coupon, reusing the coupon list's item type.
 */
package com.fn.b2b.main.coupon.bean;

public class ExChangeCouponBean {
    public CouponListBean.CouponItemBean coupons;
}
