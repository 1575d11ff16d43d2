package com.fn.b2b.main.center.bean;

/**
 * Order reminder card. tradeNo is a String here but an int in RebateReportOrder.
 */
public class OrderModuleBean {
    /**
     * tradeNo : 8221885
     * title : 尊敬的VIP用户，这是你昨日下单尾款，请尽快支付
     * desc : 共计:1列
     * url : https:www.baidu.com
     * pic : https:www.baidu.com
     */
    public String tradeNo;
    public String title;
    public String desc;
    public String url;
    public String pic;
}
