/*
 * Marketing campaign data for a product list, where camp_type decides the kind: 1 or 4 is
 * discount, 3 is package and 2 is exchange. Any other value matches none of the three checks.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.utils.bean.Tag;

/**
 * @Package com.fn.b2b.main.purchase.bean
 * @Description: 营销
 */
public class CartCampInfo {
    public int camp_type;

    /**
     * 优惠金额
     */
    public String discount_money;
    public String camp_desc;

    //强买强送相关

    /**
     * 达成金额.
     */
    public String reach_camp;

    /**
     * 活动序列
     */
    public String camp_seq;

    /**
     * 跳转文案
     */
    public String camp_jump_desc;

    /**
     * 组合套装的信息
     */
    public CartComboPack combo_pack;

    public Tag tag;

    /**
     * 是否是优惠类型 (优惠金额和打折)
     */
    public boolean isDiscount() {
        return this.camp_type == 1 | this.camp_type == 4;
    }

    /**
     * 是否是套装类型。
     */
    public boolean isPackage() {
        return this.camp_type == 3;
    }

    /**
     * 是否是兑换类型。
     */
    public boolean isExchange() {
        return this.camp_type == 2;
    }


}
