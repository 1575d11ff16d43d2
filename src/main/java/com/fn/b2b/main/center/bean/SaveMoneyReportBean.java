/*
 * A paged savings report response: page numbers and totals, month, a reported flag, rebate
 * details, and the order lines.
 */
package com.fn.b2b.main.center.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.ArrayList;

public class SaveMoneyReportBean extends FNResponse<SaveMoneyReportBean> {
    public int page;
    public int total;
    public String desc;
    public String title;
    public String totalReduceAmount;
    public int pageTotal;
    public int month;
    public int hasReported;

    public ArrayList<RebateDetail> rebateDetailList;
    public ArrayList<RebateReportOrder> list;
}
