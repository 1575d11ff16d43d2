/*
 * One line of a bill with its kind, trade number, date, status and amount, each a string, so type
 * compares as "1" or "2" rather than as a number.
 */
package com.fn.b2b.main.credit.bean;

/**
 * 账单中的一笔：type 1 订单，2 退货单
 */
public class MyOrdersBean {

    private String type;
    private String trade_no;
    private String date;
    private String status;
    /**
     * Kept as text; summing lines needs parsing by the caller.
     */
    private String amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
