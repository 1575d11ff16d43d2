/*
 * Invoice page or text entry with three type codes, "0", "1" and "2", plus title, button, advice
 * and link fields.
 */
package com.fn.b2b.main.center.bean;

public class InvoicePageOrText {
    public static final String TYPE_NO_ZONE = "0";
    public static final String TYPE_NORMAL_ONE = "1";
    public static final String TYPE_SPECIAL_TWE = "2";

    public String type;
    public String title;
    public String invoiceType;
    public String button_title;
    public String advice;
    public String redirect;
    public String targetLink;
}
