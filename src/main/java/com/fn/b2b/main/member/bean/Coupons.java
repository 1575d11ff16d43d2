/*
 * Serializable record for one coupon: display strings, long start and end times, identifiers, and
 * an int availability status with its message.
 */
package com.fn.b2b.main.member.bean;

import java.io.Serializable;

public class Coupons implements Serializable {

    public String price;
    public String condition;
    public String pic;
    public String itemNo;
    public String title;

    public long startTime;
    public long endTime;

    public String couponId;
    public String packId;

    public String type;//优惠券类型
    public String cap;
    public int availableStatus;//用于显示优惠券是否可用
    public String availableTitle;//用于不可使用时 给用户提示的可用提示
    public String expireDate;
}
