/*
 * One coupon inside a points pack: price, title, conditions, id, a quantity for the detail page,
 * start and end times as strings, an expiry countdown, and a claim status from 0 to 3. It is
 * Serializable so it can be passed as a whole object.
 */
package com.fn.b2b.main.center.bean;

import java.io.Serializable;

public class RebateCouponPackItem implements Serializable {

    /**
     * 左侧优惠券价格
     */
    public String price;

    /**
     * 中间优惠券标题
     */
    public String title;

    /**
     * 优惠券附加限制条件
     */
    public String condition;

    /**
     * 左侧优惠券约束限制,如(满1000可用)
     */
    public String cap;

    /**
     * 优惠券id
     */
    public String couponId;

    /**
     * 优惠券详情页面需要的字段
     */
    public int quantity;

    /**
     * 优惠券开始时间
     */
    public String startTime;

    /**
     * 优惠券结束时间
     */
    public String endTime;

    /**
     * 过期倒计时
     */
    public String expireDate;

    /**
     * 优惠券领取状态 0、可领取、1、已领取、2、未达到用户等级 3、可使用
     */
    public int availableStatus;

    /**
     * 可使用优惠券标题
     */
    public String availableTitle;

}
