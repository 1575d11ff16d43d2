/*
 * One rebate line: an amount, a title, and a type string that is "1" for a rebate or "2" when the
 * unit price was already reduced.
 */
package com.fn.b2b.main.center.bean;

public class RebateDetail {

    /**
     * 返利金额
     */
    public String amount;

    public String title;

    /**
     * 1返利 2单价已减
     */
    public String type;
}
