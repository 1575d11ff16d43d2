/*
 * Holds the goods returned over bad reviews, each with its return number, goods info, time,
 * amount, quantity, and status as both a code and a text.
 */
package com.fn.b2b.main.order.bean;

import java.util.List;

/**
 * 差评退货商品列表
 */
public class OrderRefundListBean {
    public List<Info> list;

    public static class Info {
        public String return_no;
        public String pic;
        public String goods_name;
        public String spec;
        public String box_spec;
        public String return_time;
        public String return_amount;
        public int return_num;
        public String return_num_text;
        public int return_status;
        public String return_status_text;
    }
}
