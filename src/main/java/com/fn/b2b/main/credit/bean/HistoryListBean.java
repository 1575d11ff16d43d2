/*
 * One past bill with its id, period text, total amount and Tag, plus year and yearShow, which the
 * bill data does not fill but the grouping step sets.
 */
package com.fn.b2b.main.credit.bean;

import com.fn.b2b.utils.bean.Tag;

/**
 * 一期历史账单；year和yearShow由列表页按年份分组时设置
 */
public class HistoryListBean {

    private String id;
    private String payment_days_desc;
    private String total_amount;
    /**
     * Tag is held as given and may be null if absent.
     */
    private Tag tag;
    private String year;
    /**
     * Defaults to false, so an entry is not marked until the grouping step sets it to true.
     */
    private boolean yearShow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayment_days_desc() {
        return payment_days_desc;
    }

    public void setPayment_days_desc(String payment_days_desc) {
        this.payment_days_desc = payment_days_desc;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean isYearShow() {
        return yearShow;
    }

    public void setYearShow(boolean yearShow) {
        this.yearShow = yearShow;
    }
}
