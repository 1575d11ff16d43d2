/*
 * Floating coupon bean: display seconds, an item number, validity strings and the coupon's
 * details.
 */
package com.fn.b2b.main.home.bean;

/**
 * 首页悬浮优惠券
 */
public class HomeFloatCoupon {
    public int seconds;

    public String item_no;

    public String end_time;
    public String start_time;
    public String coupon_id;
    public String title;
    public String doorsill;
    public String price;

}
