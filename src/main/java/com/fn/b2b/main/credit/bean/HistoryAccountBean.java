/*
 * Wraps a list of history bill entries behind a getter and setter; the list is null until set.
 */
package com.fn.b2b.main.credit.bean;

import java.util.List;

public class HistoryAccountBean {

    private List<HistoryBillsBean> bills;

    public List<HistoryBillsBean> getBills() {
        return bills;
    }

    public void setBills(List<HistoryBillsBean> bills) {
        this.bills = bills;
    }

}
