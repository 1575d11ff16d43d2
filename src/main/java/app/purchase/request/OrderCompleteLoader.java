/*
 * Fetches the order-completion info for a trade number and passes the OrderCompleteInfo result to
 * the given callback. The method is static and keeps no handle, so the call cannot be cancelled
 * once started.
 */
package app.purchase.request;

import android.app.Activity;

import com.fn.b2b.main.purchase.bean.OrderCompleteInfo;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 下单完成加载
 */
public final class OrderCompleteLoader {

    public static void loadOrderComplete(Activity activity, String tradeNo, CallbackAdapter callback) {
        ApiRequest.RequestParams requestParams =  new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getFinishSubmitOrderInfo);
        requestParams.setResponseType(OrderCompleteInfo.class);
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("trade_no", tradeNo);
        requestParams.setExtraParams(params);
        ApiRequest request = requestParams.build(activity);
        request.setCallback(callback);
        request.execute();
    }
}
