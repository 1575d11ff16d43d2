/*
 * Serializable model of one invoice request. It holds the request and trade numbers and a text, an
 * InvoiceInfo block with the issued invoice's code, number, date and image and PDF URL lists, and
 * an InvoiceDetail block with company, type, amount, tax number, content and status.
 */
package com.fn.b2b.main.invoice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceDetailBean implements Serializable {
    /**
     * Status codes are strings ("0" or "1"), so compare invoice_status with equals rather than ==.
     */
    public static final String STATUS_INVOICING = "0";    // 开票中
    public static final String STATUS_INVOICED = "1";     // 已开票

    public String request_no;
    public InvoiceInfo invoice_info;
    public InvoiceDetail invoice_detail;
    public String text;
    public String trade_no;


    public static class InvoiceInfo implements Serializable {

        public String invoice_code;
        public String invoice_number;
        public String invoice_date;
        public ArrayList<String> invoice_img_url;
        public ArrayList<String> invoice_pdf_url;

    }

    public static class InvoiceDetail implements Serializable {

        public String company_name;

        public String invoice_type;
        //发票类型
        public String invoice_type_text;
        //开票金额
        public String invoice_amount_including_tax;
        //税号
        public String tax_no;
        //发票内容
        public String content;

        /** @see #STATUS_INVOICING */
        /** @see #STATUS_INVOICED */
        public String invoice_status;
        public String invoice_status_text;

    }
}
