/*
 * Default result handling plus the WeChat app id, read from the application's WXAPI_AppID
 * meta-data.
 */
package app.payment;

import lib.core.utils.AppUtil;

import pay.wx.WxPayConfig;

/**
 * 微信支付处理器
 */
public class WxPaymentHandler extends PaymentResultHandler implements WxPayConfig {
    @Override
    public String getAppId() {
        return AppUtil.getInstance().getMetaData("WXAPI_AppID");
    }
}
