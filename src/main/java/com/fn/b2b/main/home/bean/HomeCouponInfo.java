/*
 * Coupon floor bean with timing, a title and a list of coupons. Each coupon carries a threshold, a
 * title, a price and an id.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

public class HomeCouponInfo {

    /**
     * 优惠卷类型(1:新人优惠,2:优惠券)
     */
    public static final int TYPE_NEW_USER = 1;
    public static final int TYPE_COUPON = 2;

    public String disp_time;

    public long seconds;

    public String module_name;

    public String title;

    public List<CouponItem> list;

    /**
     * Holds TYPE_NEW_USER (1) or TYPE_COUPON (2), as the constant comment describes.
     */
    public int type;

    public static class CouponItem {

        public String doorsill;

        public String title;

        public String price;

        public String coupon_id;

    }
}
