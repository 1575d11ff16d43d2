/*
 * Carries an order's invoice state: a show flag, the status code, request and invoice numbers, and
 * a hint text.
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;

/**
 * 发票信息
 */
public class InvoiceInfoBean implements Serializable {

    /**
     * These constants are strings, like invoice_status, so compare them with equals; they cover
     * codes 0 to 3 only.
     */
    public static final String STATUS_NONE = "0";
    public static final String STATUS_MAKE_OUT = "1";
    public static final String STATUS_ALREADY = "2";
    public static final String STATUS_UNDERWAY = "3";

    /**
     * 是否显示当前订单的发票申请：0-不显示；1-显示；
     */
    public int is_show_invoice;
    /**
     * invoice_status:-1 未满足开发票条件；0-未申请；1-已开具；2-已接收；3-申请中；4-已驳回；5--无法申请
     */
    public String invoice_status;
    public String request_no;
    public String invoice_number;
    public String invoice_code;
    public String text;//提示文字
}
