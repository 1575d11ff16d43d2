package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

/**
 * Text fields start as empty strings rather than null, and the status constants are strings, so
 * compare them with equals. endTime and startTime default to 0.
 */
public class CouponBean implements Serializable{

    /** 状态------被抢光 */
    public static final String COUPON_GONE = "1002";
    /** 状态------已抢到    1：已抢到  0：没抢到 */
    public static final String COUPON_GOTTEN = "1";

    /** 使用门槛，先客户文案，有就显示	 */
    public String cap = "";
    /** 使用条件，没门槛：无门槛 已使用：已使用 ，有门槛">满666使用" */
    public String condition = "";
    public String couponId = "";
    /** 优惠券的有效期 */
    public String expireDate = "";
    public String itemNo = "";
    public String pic = "";
    /** 优惠券的价格 */
    public String price = "";
    /** 1：已抢到  0：没抢到 */
    public String status = "";
    public String title = "";
    /** 类型     5:领取满赠 */
    public String type = "";

    /** 活动结束时间 */
    public long endTime;
    /** 活动开始时间  */
    public long startTime;
}
