/*
 * One order line in the savings report: item name, picture, quantity, reduced amount, numeric
 * trade number, link, and per-item rebate details.
 */
package com.fn.b2b.main.center.bean;

import java.util.ArrayList;

public class RebateReportOrder {
    /**
     * itemName : 优香
     * num : 2
     * totalReduceAmount : 10
     * tradeNo : 101
     * url :
     */

    public String itemName;
    public String pic;
    public int num;
    public String totalReduceAmount;
    public int tradeNo;
    public String url;

    public ArrayList<RebateDetail> rebateDetailList;
}
