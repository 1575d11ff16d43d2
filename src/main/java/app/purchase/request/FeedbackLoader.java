/*
 * Sends two requests from the feedback flow. One is the arrive-notice info query, decoded as a
 * Map; the other is an expensive-price feedback whose reply is typed as a plain Object. Both store
 * their built request in one field, so cancel releases only the latest.
 */
package app.purchase.request;

import android.app.Activity;

import java.util.Map;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 反馈
 */
public class FeedbackLoader {

    private ApiRequest request;

    public FeedbackLoader() {

    }

    public void cancel() {
        if (request != null) request.release();
    }

    /**
     * 到货通知信息
     */
    public void loadArriveNoticeInfo(Activity activity, ParamMap<String, Object> params, CallbackAdapter<Map> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getArriveNoticeInfo);
        requestParams.setResponseType(Map.class);
        requestParams.setExtraParams(params);
        requestParams.setCallback(callback);
        request = requestParams.build(activity);
        if (request != null) request.execute();
    }

    /**
     * The callback is attached to the built request rather than the params. The Object response
     * type asks for no specific bean, so the callback receives the reply in whatever form the
     * request layer produces.
     */
    public void sendExpensiveFeedback(Activity activity, ParamMap<String, Object> paramMap, CallbackAdapter<Object> callbackAdapter) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.expensiveFeedback);
        requestParams.setResponseType(Object.class);
        requestParams.setExtraParams(paramMap);
        request = requestParams.build(activity);
        request.setCallback(callbackAdapter);
        if (request != null) request.execute();
    }
}
