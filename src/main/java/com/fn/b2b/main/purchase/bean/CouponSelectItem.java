/*
 * One row in the coupon picker: display texts, voucher serial, the reason it can't be used, and a
 * selection flag.
 */
package com.fn.b2b.main.purchase.bean;

public class CouponSelectItem {
    public String coupon_name;
    public String discount_price;
    public String expire_date_desc;
    public String goods_pic;
    public String use_condition_desc;
    public String use_scope_desc;
    public String voucher_sn;
    public String can_not_use_reason;
    public boolean isSelected;
}
