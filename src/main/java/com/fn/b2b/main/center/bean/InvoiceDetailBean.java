/*
 * Serializable invoice detail with request and trade numbers. Issued-invoice data sits in
 * InvoiceInfo, and status, type and contents sit in InvoiceDetail.
 */
package com.fn.b2b.main.center.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceDetailBean implements Serializable {
    /**
     * Status codes as named: "1" means invoiced and "0" means still invoicing.
     */
    public static final String STATUS_INVOICED = "1";
    public static final String STATUS_INVOICING = "0";
    public String text;
    public String request_no;
    public String trade_no;
    public InvoiceInfo invoice_info;
    public InvoiceDetail invoice_detail;

    /**
     * PDF and image links are lists, so one invoice can carry several files of each kind.
     */
    public static class InvoiceInfo implements Serializable {
        public ArrayList<String> invoice_pdf_url;
        public ArrayList<String> invoice_img_url;
        public String invoice_number;/*发票号码*/
        public String invoice_code;/*发票代码*/
        public String invoice_date;/*开票日期*/
    }

    public static class InvoiceDetail implements Serializable {
        public String invoice_status;
        public String invoice_status_text;/*开票中或已开票*/
        public String invoice_type;/*发票类型*/
        public String invoice_type_text;/*普票、专票*/
        public String tax_no;
        public String company_name;
        public String content;/*商品明细*/
        public String invoice_amount_including_tax;
    }
}
