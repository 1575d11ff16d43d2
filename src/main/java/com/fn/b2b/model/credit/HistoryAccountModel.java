/*
 * Wraps a single list of history bill entries behind a getter and setter, with no other state.
 */
package com.fn.b2b.model.credit;

import java.util.List;

public class HistoryAccountModel  {
    private List<HistoryBillsModel> bills;

    public List<HistoryBillsModel> getBills() {
        return bills;
    }

    public void setBills(List<HistoryBillsModel> bills) {
        this.bills = bills;
    }
}
