/*
 * Coupon picker data split into usable and unusable CouponSelectItem lists, with a counter for
 * each.
 */
package com.fn.b2b.main.purchase.bean;

import java.util.ArrayList;

import lib.core.utils.StringUtils;

public class CouponSelectBean {
    public ArrayList<CouponSelectItem> can_not_use;
    public ArrayList<CouponSelectItem> can_use;

    /**
     * Returns 0 whenever StringUtils treats the list as empty, otherwise its size, so callers need
     * no null check.
     */
    public int getCanNotUseCoupons(){
        return StringUtils.isCollectionEmpty(can_not_use)? 0 :can_not_use.size();
    }

    public int getCanUseCoupons(){
        return StringUtils.isCollectionEmpty(can_use)? 0:can_use.size();
    }

}
