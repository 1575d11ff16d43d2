package com.fn.b2b.main.invoice.bean;

public class InvoicePageOrText {
    /**
     * 0:表示不支持开票
     * 1：表示普通提示文案
     * 2.可以点击的链接
     * <p>
     * if type=="2"
     * 属性：
     * title：
     * advice：
     * invoiceType：
     * button_title：
     * redirect：
     * targetLink：
     * <p>
     * if type=="1"
     * 属性：
     * title：
     */

    /** 不支持发票*/
    public final static String TYPE_NO_ZONE = "0";
    /** 开通通用商家、九星供应商*/
    public final static String TYPE_NORMAL_ONE = "1";
    /** 非九星供应商*/
    public final static String TYPE_SPECIAL_TWE = "2";

    /**
     * Compare with the TYPE_ constants using equals. Per the note above, "2" brings the link and
     * button fields, while "1" carries only title.
     */
    public String type;

    /** 提示语*/
    public String title;

    /**如果是供应商，的独特的描述   注意:如果没有请以title来显示*/
    public String advice;

    /** 专票 "100":agreem_id_200  普票 “101:agreem_id_300" */
    public String invoiceType;

    /** 按钮文案*/
    public String button_title;

    /** 按钮跳转地址*/
    public String redirect;

    /**跳转链接*/
    public String targetLink;
}
