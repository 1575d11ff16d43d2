/*
 * Redeems a voucher code with one network request. It reads the exchange endpoint from the shared
 * network config and sends the code as voucherSn. It asks for an ExChangeCouponBean response and
 * hands the outcome to the caller's callback.
 */
package coupon3;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.coupon.bean.ExChangeCouponBean;
import collection.ParamMap;

/*  Exchanger for coupon.
* */
public class CouponExchanger {

    /**
     * Holds the most recently built request; each exchange call replaces it.
     */
    private ApiRequest request;

    private ParamMap<String, Object> buildParams(String voucherCode){
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("voucherSn", voucherCode);
        return params;
    }

    private String exchangeUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.exChangeCoupons;
    }

    public void exchange(Activity activity, String voucherCode, CallbackAdapter callback) {

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(exchangeUrl());

        requestParams.setExtraParams(buildParams(voucherCode));
        requestParams.setResponseType(ExChangeCouponBean.class);

        requestParams.setCallback(callback);

        // The request is built against the given activity and started at once, and its result is
        // delivered through the callback set above.
        request = requestParams.build(activity);
        request.execute();
    }
}
