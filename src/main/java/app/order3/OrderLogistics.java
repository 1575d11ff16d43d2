/*
 * Fetches delivery info for one order, building each request against the Activity given at
 * construction and returning a LogisticsBean through the callback.
 */
package app.order3;

import android.app.Activity;

import com.fn.b2b.main.order.bean.LogisticsBean;

import app.cache.CallbackAdapter;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

import collection.ParamMap;

public class OrderLogistics {
    private final Activity activity;

    public OrderLogistics(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback is set on the built request rather than on the params.
     */
    public void loadLogistics(String tradeNo, CallbackAdapter<LogisticsBean> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.orderSupGetDeliveryInfo
        );
        params.setResponseType(LogisticsBean.class);
        ParamMap<String, Object> map = new ParamMap();
        map.put("trade_no", tradeNo);
        params.setExtraParams(map);

        ApiRequest request = params.build(activity);
        request.setCallback(callback);
        request.execute();
    }
}
