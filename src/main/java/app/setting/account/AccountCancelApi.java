/*
 * Wraps five server calls. Each is a one-shot request whose endpoint comes from the current net
 * config, whose reply is parsed into the given bean class, and whose result goes to the caller's
 * CallbackAdapter. Every method follows the same path: build RequestParams from the endpoint,
 * attach a ParamMap of form fields, set the response class and callback, then build against the
 * Activity and execute. The calls share no state and need no particular order in this class, and
 * the one instance is reached through getInstance.
 */
package app.setting.account;

import android.app.Activity;

import com.fn.b2b.main.setting.bean.CancelAccountCheckOrder;
import com.fn.b2b.main.setting.bean.CancelAccountCheckScore;
import com.fn.b2b.main.setting.bean.CancelAccountConfirm;
import com.fn.b2b.main.setting.bean.CancelAccountSendSms;
import com.fn.b2b.main.setting.bean.CancelAccountWarnInfo;

import app.cache.CallbackAdapter;

import collection.ParamMap;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

public final class AccountCancelApi {

    /**
     * Returns the holder's instance. The JVM creates it on first access to InstanceHolder, so no
     * locking is needed.
     */
    public static AccountCancelApi getInstance() {
        return AccountCancelApi.InstanceHolder.instance;
    }


    public void queryCheckOrder(Activity context, CallbackAdapter<CancelAccountCheckOrder> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.signoffCheckOrder);
        // An empty map is still set as extra params, so this request carries no fields of its own.
        ParamMap<String,Object> paramMap = new ParamMap<>();
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(CancelAccountCheckOrder.class);
        requestParams.setCallback(callback);
        requestParams.build(context).execute();
    }


    public void queryCheckScore(Activity context, CallbackAdapter<CancelAccountCheckScore> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.signoffCheckScore);
        ParamMap<String,Object> paramMap = new ParamMap<>();
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(CancelAccountCheckScore.class);
        requestParams.setCallback(callback);
        requestParams.build(context).execute();
    }


    /**
     * Sends the chosen reason key, the free-text reason and the sign value under the field names
     * reasonKey, reasonInput and sign; reasonKey is boxed to Integer.
     */
    public void submitConfirm(Activity context, int reasonKey, String reasonInput, String sign, CallbackAdapter<CancelAccountConfirm> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.signoffSubmitConfrim);
        ParamMap<String,Object> paramMap = new ParamMap<>();
        paramMap.put("reasonKey",reasonKey);
        paramMap.put("reasonInput", reasonInput);
        paramMap.put("sign", sign);
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(CancelAccountConfirm.class);
        // Here the callback is attached to the built ApiRequest rather than to the params, and
        // only then is the request executed.
        ApiRequest request = requestParams.build(context);
        request.setCallback(callback);
        request.execute();
    }

 
    public void sendSmsCode(Activity context, CallbackAdapter<CancelAccountSendSms> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.signoffSendSmsCode);
        ParamMap<String,Object> paramMap = new ParamMap<>();
        // The send flag goes out as the string "1", not as a number.
        paramMap.put("send", "1");
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(CancelAccountSendSms.class);
        requestParams.setCallback(callback);
        requestParams.build(context).execute();
    }

 
    public void queryWarnInfo(Activity context, CallbackAdapter<CancelAccountWarnInfo> callback) {
            ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.signoffWarninfo);
            ParamMap<String,Object> paramMap = new ParamMap<>();
            requestParams.setExtraParams(paramMap);
            requestParams.setResponseType(CancelAccountWarnInfo.class);
            requestParams.setCallback(callback);
            requestParams.build(context).execute();
        }


    /**
     * Private so that the only instance is the one in InstanceHolder.
     */
    private AccountCancelApi() {
    }

    private static class InstanceHolder {
        private static final AccountCancelApi instance = new AccountCancelApi();
    }
}
