/*
 * Data for one bill's detail screen: amount strings, period text and due date of the chosen bill,
 * the bills the user can switch to, and the lines the bill contains. Every value is a string or
 * list kept as received, with no parsing or checks, so callers compare type as text.
 */
package com.fn.b2b.main.credit.bean;

import java.util.List;

/**
 * 账单明细：账单的金额、账期和其中的订单，bills为可切换的账单
 */
public class MyAccountBean {

    private String title;
    /**
     * 1 已出账单，2 预览账单
     */
    private String type;
    /**
     * total_amount, paid_amount and unpaid_clean are independent strings; nothing here checks that
     * they add up.
     */
    private String total_amount;
    private String paid_amount;
    private String unpaid_clean;
    private String payment_days_desc;
    private String due_date;
    /**
     * Each MyBillsBean carries the id and title of a bill to switch to; the list is null when
     * unset.
     */
    private List<MyBillsBean> bills;
    /**
     * Orders and returns share this list and are told apart by MyOrdersBean.type.
     */
    private List<MyOrdersBean> orders;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getUnpaid_clean() {
        return unpaid_clean;
    }

    public void setUnpaid_clean(String unpaid_clean) {
        this.unpaid_clean = unpaid_clean;
    }

    public String getPayment_days_desc() {
        return payment_days_desc;
    }

    public void setPayment_days_desc(String payment_days_desc) {
        this.payment_days_desc = payment_days_desc;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public List<MyBillsBean> getBills() {
        return bills;
    }

    public void setBills(List<MyBillsBean> bills) {
        this.bills = bills;
    }

    public List<MyOrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<MyOrdersBean> orders) {
        this.orders = orders;
    }
}
