/*
 * Holds the payment launch data for an order: WeChat pay parameters and an Alipay auth URL.
 * getWXPayBean copies the WeChat part into a WXPayBean.
 */
package com.fn.b2b.main.order.bean;

import com.calmebex.app.lib.pay.wx.WXPayBean;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderPayInfo {

    public WechatInfo wechat_info;

    public String alipay_auth_url;

    /**
     * Always returns a new bean; with no wechat_info its fields keep their defaults. The long
     * timestamp becomes a decimal string, so 123 gives "123".
     */
    public WXPayBean getWXPayBean(){
        WXPayBean bean=new WXPayBean();
        if(wechat_info != null){
            bean.appid = wechat_info.appid;
            bean.noncestr = wechat_info.noncestr;
            bean.packageValue = wechat_info.packageValue;
            bean.partnerid = wechat_info.partnerid;
            bean.prepayid = wechat_info.prepayid;
            bean.sign = wechat_info.sign;
            bean.timestamp = String.valueOf(wechat_info.timestamp);
        }
        return bean;
    }

    public static class WechatInfo{

        public String appid;
        public String noncestr;
        public long timestamp;

        /**
         * The JSON key package is a Java keyword, so fastjson maps it onto this field.
         */
        @JSONField(name = "package")
        public String packageValue;

        public String partnerid;
        public String prepayid;
        public String sign;

    }
}
