/*
 * Coupon id and quantity for one coupon of a drawn pack, itself typed as an FNResponse.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

public class RebateDrawCouponPackItem extends FNResponse<RebateDrawCouponPackItem>  {

 /**
   * 优惠券id
   */
    public String couponId;

    /**
     * 优惠券详情页面需要的字段
     */
    public int quantity;

}
