/*
 * Sends payment requests for an order: a status lookup, the available payment options and
 * preparing a payment, each keyed by trade_no. Every method reads its URL from the network config
 * at call time and sets the response bean. It then builds the request against the Activity and
 * attaches the callback to the built request before executing.
 */
package app.order3;

import android.app.Activity;

import com.fn.b2b.main.order.bean.OrderPayInfo;
import com.fn.b2b.main.order.bean.OrderPaySelectBean;
import com.fn.b2b.main.order.bean.PayStatusBean;

import app.cache.CallbackAdapter;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

import collection.ParamMap;

public final class PayApi {
    public static void loadPayStatus(Activity activity, String tradeNo, CallbackAdapter callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getOrderPayStatus);
        params.setResponseType(PayStatusBean.class);
        ParamMap<String, Object> map = new ParamMap();
        map.put("trade_no", tradeNo);
        params.setExtraParams(map);

        ApiRequest request = params.build(activity);
        request.setCallback(callback);
        request.execute();
    }

    /**
     * orderId is sent under the trade_no key, like the other calls.
     */
    public static void loadPayWays(Activity activity, String orderId, CallbackAdapter callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getOrderPayWay);
        params.setResponseType(OrderPaySelectBean.class);
        ParamMap<String, Object> map = new ParamMap();
        map.put("trade_no", orderId);
        params.setExtraParams(map);

        ApiRequest request = params.build(activity);
        request.setCallback(callback);
        request.execute();
    }

    /**
     * payChannel goes out as pay_mode next to trade_no; the reply is parsed as OrderPayInfo.
     */
    public static void prepareOrderPay(
            Activity activity,
            int payChannel,
            String tradeNo,
            CallbackAdapter callback
    ) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.prepareOrderPayInfo
        );
        params.setResponseType(OrderPayInfo.class);
        ParamMap<String, Object> map = new ParamMap();
        map.put("trade_no", tradeNo);
        map.put("pay_mode", payChannel);
        params.setExtraParams(map);

        ApiRequest request = params.build(activity);
        request.setCallback(callback);
        request.execute();
    }
}
