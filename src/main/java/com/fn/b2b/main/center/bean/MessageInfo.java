/*
 * Pairs a model_type string, matched against the constants "1" to "4", with the MessageDetail
 * content it describes.
 */
package com.fn.b2b.main.center.bean;

public class MessageInfo {

    public static final String MESSAGE_GOODS = "1"; //商品动态
    public static final String MESSAGE_ORDER = "2"; //订单动态
    public static final String MESSAGE_DISCOUNT = "3"; //优惠信息
    public static final String MESSAGE_WORD = "4"; //活动信息

    public String model_type;
    public MessageDetail content;
}
