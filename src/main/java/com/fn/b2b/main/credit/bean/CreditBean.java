/*
 * Holds a credit summary: the available and total credit amounts, both as strings, plus a list of
 * bill entries, exposed through plain getters and setters with no parsing or checks.
 */
package com.fn.b2b.main.credit.bean;

import java.util.List;

public class CreditBean{

    /**
     * Amounts stay as raw strings, and nothing here formats or validates them; the bill list is
     * null until setBills is called.
     */
    private String available_credit_amount;
    private List<CreditBillsBean> bills;
    private String total_credit_amount;

    public String getAvailable_credit_amount() {
        return available_credit_amount;
    }

    public List<CreditBillsBean> getBills() {
        return bills;
    }

    public String getTotal_credit_amount() {
        return total_credit_amount;
    }

    public void setAvailable_credit_amount(String available_credit_amount) {
        this.available_credit_amount = available_credit_amount;
    }

    public void setBills(List<CreditBillsBean> bills) {
        this.bills = bills;
    }

    public void setTotal_credit_amount(String total_credit_amount) {
        this.total_credit_amount = total_credit_amount;
    }
}
