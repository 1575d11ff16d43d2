/*
 * Coupon reference with an id that defaults to an empty string and a display Tag.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.utils.bean.Tag;

import java.io.Serializable;

public class DetailCoupon implements Serializable{

    public String coupon_id = "";
    public Tag tag;

}
