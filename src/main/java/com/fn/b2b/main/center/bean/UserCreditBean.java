/*
 * Holds a credit summary as four strings: unpaid amount, available credit, total credit and due
 * date, read and written only through getters and setters. Amounts stay strings, so any arithmetic
 * needs parsing by the caller, and nothing here checks that available credit fits within the
 * total.
 */
package com.fn.b2b.main.center.bean;

public class UserCreditBean {

    private String unpaid_amount;

    private String available_credit_amount;

    private String total_credit_amount;

    private String due_date;

    public String getUnpaid_amount() {
        return unpaid_amount;
    }

    public void setUnpaid_amount(String unpaid_amount) {
        this.unpaid_amount = unpaid_amount;
    }

    public String getAvailable_credit_amount() {
        return available_credit_amount;
    }

    public void setAvailable_credit_amount(String available_credit_amount) {
        this.available_credit_amount = available_credit_amount;
    }

    public String getTotal_credit_amount() {
        return total_credit_amount;
    }

    public void setTotal_credit_amount(String total_credit_amount) {
        this.total_credit_amount = total_credit_amount;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }
}
