/*
 * Sends a WeChat payment from onFinish. The method takes the activity and payment data from the
 * request's extras, then creates and registers the WeChat API. It checks that WeChat is installed
 * and recent enough, then sends a PayReq built from the payment data. When a check fails, the
 * reason text is stored in message and resumeIfAllowed(false) is called. The app is unregistered
 * at the end in every case.
 */
package pay.wx;

import android.app.Activity;

import com.calmebex.app.lib.pay.wx.R;
import com.calmebex.app.lib.pay.wx.WXPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import payment2.PaymentRequest;

public class WxPayProcessor extends PaymentRequest {
    private String appId;
    private IWXAPI wxApi;

    public WxPayProcessor(WxPayConfig args) {
        super(args);
        this.appId = args.getAppId();
    }

    private boolean checkAndPay(Activity act, WXPayBean data) {
        if (act == null) {
            return false;
        }

        if (!wxApi.isWXAppInstalled()) {
            message = act.getString(R.string.wechat_uninstalled);
            return false;
        }

        final int wxSdkVersion = wxApi.getWXAppSupportAPI();
        // Versions reporting a support level below this threshold are refused with the unsupported
        // message. Otherwise the sendReq result is returned and also stored in paused.
        if (wxSdkVersion < 0x22000001) {
            message = act.getString(R.string.wechat_unsupported);
            return false;
        } else {
            return paused = sendPayRequest(data);
        }
    }

    private boolean sendPayRequest(WXPayBean data) {
        PayReq req = new PayReq();
        if (data != null) {
            req.appId = data.appid;
            req.partnerId = data.partnerid;
            req.prepayId = data.prepayid;
            req.packageValue = data.packageValue;
            req.nonceStr = data.noncestr;
            req.timeStamp = data.timestamp;
            req.sign = data.sign;
        }
        return wxApi.sendReq(req);
    }

    @Override
    public void onFinish() {
        Activity act = (Activity) getExtra("activity");
        WXPayBean data = (WXPayBean) getExtra("payment_data_info");
        if (act == null) {
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(act, appId, true);
        wxApi.registerApp(appId);
        if (!checkAndPay(act, data)) {
            resumeIfAllowed(false);
        }
        wxApi.unregisterApp();
    }

}
