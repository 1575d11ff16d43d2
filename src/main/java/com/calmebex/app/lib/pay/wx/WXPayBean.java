/*
 * Plain public fields, all strings, holding the parameters of one payment request for other code
 * to fill and read.
 */
package com.calmebex.app.lib.pay.wx;

/**
 * 微信支付参数，由服务端的预支付信息（OrderPayInfo.wechat_info）填入，交给 WxPayProcessor 组成 PayReq。
 */
public class WXPayBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
