/*
 * Plain order model for invoice lists: amounts, quantity and settlement time as strings, its trade
 * number, and goods items with a number and a picture.
 */
package com.fn.b2b.main.invoice.bean;

import java.util.ArrayList;

public class InvoiceOrder {
    public String invoice_amount;
    public String total_quantity;
    public String settlement_time;
    public String trade_no;
    public String refund_amount;
    public ArrayList<GoodsItem> item_list;


    public static class GoodsItem {
        public String item_no;
        public String pic;
    }
}
