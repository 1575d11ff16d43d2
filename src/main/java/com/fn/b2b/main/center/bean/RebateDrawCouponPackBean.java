/*
 * A response after exchanging a points pack. The button status is 1 when another exchange is
 * allowed; any other value means the limit is reached. The list holds the coupon id and quantity
 * pairs received.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.ArrayList;

public class RebateDrawCouponPackBean extends FNResponse<RebateDrawCouponPackBean> {
    /**
     * 总共兑换的优惠券数量
     */
    public int id;

    /**
     * 积分兑换按钮保留字段
     */
    public String scoreBuyBtn;

    /**
     * 积分兑换按钮展示状态 1、可以立即兑换 其他、兑换次数达上限
     */
    public int scoreBuyStatus;

    /**
     * 积分所能兑换的优惠券列表
     */
    public ArrayList<RebateDrawCouponPackItem> couponsList;



}
