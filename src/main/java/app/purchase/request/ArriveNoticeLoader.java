/*
 * Issues the two arrive-notice network calls: one fetches the notice info and one submits a
 * notice. Each reply is decoded as a Map and handed to the caller's callback. Both methods store
 * their request in the one shared field, so cancel releases only the most recently built request.
 */
package app.purchase.request;

import android.app.Activity;

import java.util.Map;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 到货通知
 */
public class ArriveNoticeLoader {

    /**
     * Holds whichever request was built last; a second load replaces the reference to the first.
     */
    private ApiRequest request;

    public ArriveNoticeLoader() {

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
        // build may return null, and in that case no request is executed.
        if (request != null) request.execute();
    }

    /**
     * 到货通知提交
     */
    public void loadArriveNotice(Activity activity, ParamMap<String, Object> params, CallbackAdapter<Map> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.arriveNotice);
        requestParams.setResponseType(Map.class);
        requestParams.setExtraParams(params);
        requestParams.setCallback(callback);
        request = requestParams.build(activity);
        if (request != null) request.execute();
    }


}
