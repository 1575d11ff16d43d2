/*
 * Holds one order's detail as a serializable object: number and status, service contacts, delivery
 * and timeline data, grouped goods, labelled detail blocks, amounts, comment and cancel flags,
 * common problems, invoice, buttons and a payment notice. Status and flag values are strings, so
 * the constants below are string codes to compare with equals, not numbers.
 */
package com.fn.b2b.main.order.bean;

import com.fn.b2b.base.config.bean.order.OrderButtonBean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailInfo implements Serializable {


    /**
     * These two pair with is_already_comment, and the next two with can_comment_order.
     */
    public static final String ORDER_APPRAISAL_STATE_NO = "0";//订单评价状态为未评价
    public static final String ORDER_APPRAISAL_STATE_YES = "1";//订单评价状态为已评价

    public static final String ORDER_CAN_COMMENT_YES = "1";//只有在确认收货的时候仍可以追加评价
    public static final String ORDER_CAN_COMMENT_NO = "0";//不可以追加评价
    /**
     * Codes for the String status field; "6" and "60" would differ, so compare with equals rather
     * than parsing.
     */
    public static final String ORDER_STATUS_CONFIRM = "6";//交易成功.
    public static final String ORDER_STATUS_ZERO = "0";

    public static final String ORDER_STATUS_CANCEL = "7";//订单状态为已取消
    public static final String ORDER_STATUS_NO_PAY = "10";//待付款

    /**
     * 订单编号
     **/
    public String trade_no;
    //订单状态
    public String status;
    public String status_text;
    // 服务热线
    public String customerServiceTel;
    // 在线客服url
    public String customerServiceUrl;
    // 配送信息
    public OrderDeliveryBean transportInfo;
    // 状态时间线
    public List<OrderStatusBean> time_line;
    public String item_no;
    // 商品(分组)

    public OrderDetailGoodsBean order_items;
    /**
     * Each entry is a titled block of label and value rows, laid out by its block_style_type.
     */
    public List<OrderDetailValueBean> details;
    // 配送方式
    public String arrival_time;
    //预计送达时间（字符串）
    public String planSendTime;

    public OrderDeliveryInfoBean delivery_info;
    // 订单金额
    public String total_amount;
    // 优惠（优惠券，满减）
    public String payment;
    // 运费
    public String shipping_fee;
    //是否已经评论 0--没有，1--已评论
    public String is_already_comment;
    //可否追加评论
    public String can_comment_order;
    //可否取消订单
    public String can_cancel_order;
    //实付款
    public String payable;
    //常见问题
    public List<CommonProblemBean> commonProblemList;
    //发票信息
    public InvoiceInfoBean invoice_info;
    //按钮
    public List<OrderButtonBean> btnList;
    public PayStatus pay_status_show;//付款信息
    public String show_buy_again;//是否显示再次购买，1显示，0不显示

    /**
     * A title and description pair, read through pay_status_show.
     */
    public static class PayStatus implements Serializable {
        public String title;
        public String describe;
    }
}
