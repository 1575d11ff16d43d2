/*
 * Holds one credit bill as received, with every field a string, so any sum, comparison or date
 * check needs parsing by the caller; type must be compared as the text "1" or "2".
 */
package com.fn.b2b.main.credit.bean;

/**
 * 授信账单：type 1 已出账单（本期待还），2 预览账单（下期）
 */
public class CreditBillsBean {

    private String id;
    private String type;
    /**
     * unpaid_amount and unpaid_clean are separate strings; nothing here derives either one from
     * the other or from total_amount minus paid_amount.
     */
    private String unpaid_amount;
    private String unpaid_clean;
    private String total_amount;
    private String paid_amount;
    /**
     * payment_days_desc is ready-made text for the period and due_date a date string, neither
     * parsed nor checked here.
     */
    private String payment_days_desc;
    private String due_date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnpaid_amount() {
        return unpaid_amount;
    }

    public void setUnpaid_amount(String unpaid_amount) {
        this.unpaid_amount = unpaid_amount;
    }

    public String getUnpaid_clean() {
        return unpaid_clean;
    }

    public void setUnpaid_clean(String unpaid_clean) {
        this.unpaid_clean = unpaid_clean;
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
}
