/*
 * Serializable holder pairing a title with a list of Coupons.
 */
package com.fn.b2b.main.member.bean;

import java.io.Serializable;
import java.util.List;

public class FnblCoupons implements Serializable {

    public List<Coupons> couponsList;
    public String title;
}
