/*
 * Static helpers for three server calls. Each is built from an endpoint in the current net config,
 * given its form fields, bound to the passed Activity and executed at once with the caller's
 * callback. There is no instance or shared state, so the calls are independent of one another.
 */
package app.setting.account;

import android.app.Activity;

import com.fn.b2b.main.setting.bean.DeviceManagerBean;
import com.fn.b2b.main.setting.bean.LoginPhone;

import app.cache.CallbackAdapter;

import collection.ParamMap;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

public class DeviceApi {


    /**
     * Sends the device id and the phone code; the code travels under the lowercase key phonecode.
     */
    public static void removePhoneDevice(Activity context, String deviceId, String phoneCode, CallbackAdapter<Object> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.deviceRemovePhoneDevice);
        ParamMap<String,Object> paramMap = new ParamMap<>();
        paramMap.put("deviceId", deviceId);
        paramMap.put("phonecode", phoneCode);
        requestParams.setExtraParams(paramMap);
        requestParams.setCallback(callback);
        // No response bean class is given for this call, and the callback is typed Object to
        // match.
        requestParams.setResponseType(null);
        requestParams.build(context).execute();
    }


    public static void getMyPhone(Activity context, CallbackAdapter<LoginPhone> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getMyPhone);
        ParamMap<String,Object> paramMap = new ParamMap<>();
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(LoginPhone.class);
        requestParams.setCallback(callback);
        requestParams.build(context).execute();
    }


    public static void getPhoneDeviceModels(Activity context, CallbackAdapter<DeviceManagerBean> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getPhoneDeviceModelsList);
        ParamMap<String,Object> paramMap = new ParamMap<>();
        requestParams.setExtraParams(paramMap);
        requestParams.setCallback(callback);
        // Of the three calls, only this one also passes the Activity as the request tag.
        requestParams.setTag(context);
        requestParams.setResponseType(DeviceManagerBean.class);
        ApiRequest request = requestParams.build(context);
        request.execute();
    }


}
