/*
 * A points page response. It gathers the month's points figures as strings, the double-points
 * summary, the sign-in button, reminder and rules, exchangeable coupon packs, single coupons, and
 * sign-in days reaching thirty days back. Numeric values such as score_number arrive as strings
 * and are not parsed here.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.ArrayList;

public class RebateScoreBean extends FNResponse<RebateScoreBean> {

    /**
     * 用户本月消费积分数
     */
    public String score_number;

    /**
     * 本月累计消费积分
     */
    public String score_label;

    /**
     * 消费积分返利情况描述
     */
    public String got_score_desc;

    /**
     * 双倍积分还剩下的数量以及过期时间
     */
    public DoubleScoreInfo bought_double_score_left;

    /**
     * 签到按钮
     */
    public RebateScoreSign attendedBtn;

    /**
     * 签到多送多少积分提示和签到低价购买商品保留字段
     */
    public String attendedRemind;

    /**
     * 签到说明
     */
    public RebateScoreSignRule attendedRule;

    /**
     * 积分兑换优惠券礼包数据
     */
    public ArrayList<RebateScorePackItem> couponPackList;

    /**
     * 当天签到到前30天签到情况
     */
    public ArrayList<RebateScoreDailyItem> attendedDaily;

    /**
     * 可以兑换成代金券的单张优惠券列表
     */
    public ArrayList<RebateScoreCouponItem> couponsList;

}
