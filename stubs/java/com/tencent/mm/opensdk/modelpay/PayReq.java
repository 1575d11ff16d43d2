/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no registry serves.
 * Only the members the app uses are given; the stand-in IWXAPI never sends it.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** A payment request for WeChat Pay, filled from the server's prepay answer. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
