/*
 * Lists message categories, each with icon, titles, unread count and time. Category type codes are
 * the strings "1" to "5".
 */
package com.fn.b2b.main.center.bean;

import java.util.ArrayList;

public class MessageCenter {

    public static final String MESSAGE_GOODS = "1"; //商品动态
    public static final String MESSAGE_ORDER = "2"; //订单动态
    public static final String MESSAGE_DISCOUNT = "3"; //优惠信息
    public static final String MESSAGE_ASSETS = "4"; //资产信息服务
    public static final String MESSAGE_SYSTEM = "5"; //系统通知

    public static class MessageType {
        public String type;
        public String icon;
        public String title;
        public String sub_title;
        public int unread_count;
        public String time;
    }

    public ArrayList<MessageType> list;

    /**
     * Starting with an empty list lets a freshly built instance be iterated without a null check.
     */
    public MessageCenter() {
        list = new ArrayList<>();
    }
}
