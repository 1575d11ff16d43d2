/*
 * A response to exchanging one coupon for points, carrying the coupon's details and the points
 * spent as a string.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

public class RebateExchangeCouponBean extends FNResponse<RebateExchangeCouponBean> {

    /**
     * 优惠券详情
     */
    public RebateScoreCouponItem couponDetail;
    /**
     * 兑换当前优惠券消费的积分
     */
    public String score_number;
}
