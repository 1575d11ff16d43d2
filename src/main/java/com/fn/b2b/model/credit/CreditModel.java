/*
 * Mutable holder for a credit summary: two amounts kept as unparsed strings plus a list of bill
 * entries, each read and written only through its own getter and setter, with nothing computed or
 * checked.
 */
package com.fn.b2b.model.credit;

import java.util.List;

public class CreditModel {
    private String available_credit_amount;
    private String total_credit_amount;
    /**
     * Null until setBills is called; the setter keeps the caller's list reference, so later
     * changes to that list show up here.
     */
    private List<CreditBillsModel> bills;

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

    public List<CreditBillsModel> getBills() {
        return bills;
    }

    public void setBills(List<CreditBillsModel> bills) {
        this.bills = bills;
    }
}
