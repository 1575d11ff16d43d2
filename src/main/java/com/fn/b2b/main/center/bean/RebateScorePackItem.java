/*
 * A coupon pack entry in RebateScoreBean's list, with the same fields as RebateCouponPackBean but
 * not wrapped as a response.
 */
package com.fn.b2b.main.center.bean;

import java.util.ArrayList;

public class RebateScorePackItem {
    public int id;

    /**
     * 礼包名称
     */
    public String pack_title;

    /**
     * 灰色小字，只能时无
     */
    public String pack_intro;


    /**
     * 红色消费积分数
     */
    public int score;

    /**
     * 兑换按钮保留字段
     */
    public String scoreBuyBtn;

    /**
     * 积分兑换按钮展示状态 0、积分不足；1、正常展示兑换按钮
     */
    public int scoreBuyStatus;

    /**
     * 积分所能兑换的优惠券列表
     */
    public ArrayList<RebateCouponPackItem> couponsList;

}
