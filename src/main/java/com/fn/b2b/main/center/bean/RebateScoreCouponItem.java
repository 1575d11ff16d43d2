/*
 * One coupon bought with points: display texts, start and end as long timestamps, point price and
 * button status as strings, and the percentage still left. RebateCouponPackItem holds times as
 * strings and its status as an int, so fields cannot be copied between the two directly.
 */
package com.fn.b2b.main.center.bean;

public class RebateScoreCouponItem {

    public String itemNo;
    /**
     * 优惠券id
     */
    public String couponId;

    /**
     * 商品图片
     */
    public String pic;

    /**
     * 左侧优惠券价格
     */
    public String price;

    /**
     * 优惠券限制条件
     */
    public String cap;

    /**
     * 优惠券标题
     */
    public String title;

    /**
     * 优惠券使用条件
     */
    public String condition;

    /**
     * 优惠券过期时间
     */
    public String expireDate;

    /**
     * 优惠券开始时间戳
     */
    public long startTime;

    /**
     * 优惠券结束时间戳
     */
    public long endTime;

    /**
     * 需要消费积分
     */
    public String scorePrice;

    /**
     * 兑换按钮名称
     */
    public String scoreBuyBtn;

    /**
     * 积分兑换按钮展示状态 1、可以立即兑换 其他、兑换次数达上限
     */
    public String scoreBuyStatus;

    /**
     * 抢购剩余百分比
     */
    public int leftPercentum;

    /**
     * 商品SPU，小写，使用商品详情(兑换)
     */
    public String type;
}
