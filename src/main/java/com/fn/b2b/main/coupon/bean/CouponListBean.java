/*
 * Data holders for a coupon list response: a status, three per-state counters and the coupons,
 * where each coupon can read its tag and type codes.
 */
package com.fn.b2b.main.coupon.bean;

import java.util.ArrayList;

public class CouponListBean {
    public String status;

    public int countOfStat0;
    public int countOfStat1;
    public int countOfStat2;

    /**
     * Starts empty with room for eight entries, so it is never null before coupons are added.
     */
    public ArrayList<CouponItemBean> couponsList = new ArrayList<>(8);

    public static class CouponItemBean {
        public String cap;
        public String condition;
        public String couponId;
        public long endTime;
        public String expireDate;
        public String itemNo;
        public String pic;
        public String price;
        public long startTime;
        public String status;
        public String title;
        public String type; // 1 单品优惠券
        public String tag;//新券

        /**
         * The tag shows for any value other than "2", null included; isNew needs exactly "0" and
         * isForOne exactly "1".
         */
        public boolean showTag() {
            return !"2".equals(tag);
        }

        public boolean isNew() {
            return "0".equals(tag);
        }

        public boolean isForOne() {
            return "1".equals(type);
        }
    }

}
