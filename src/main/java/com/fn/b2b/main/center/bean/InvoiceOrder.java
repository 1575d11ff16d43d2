/*
 * One invoiceable order: trade number, amounts, quantity, settlement time, and goods items, each
 * with a number and picture.
 */
package com.fn.b2b.main.center.bean;

import java.util.ArrayList;

public class InvoiceOrder {
    public String trade_no;
    public String invoice_amount;
    public String total_quantity;
    public String settlement_time;
    public String refund_amount;
    public ArrayList<GoodsItem> item_list;

    public static class GoodsItem {
        public String item_no;
        public String pic;
    }
}
