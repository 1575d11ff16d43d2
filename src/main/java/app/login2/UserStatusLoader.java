/*
 * Fetches the user status as a UserStatusBean through ApiRequest, and keeps the built request so
 * it can be released later.
 */
package app.login2;

import android.app.Activity;

import com.fn.b2b.main.common.bean.UserStatusBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import lib.core.utils.StringUtils;

/**
 * Loads the current user status from the remote API.
 * Usage: Call {@link #loadUserStatus(Activity, CallbackAdapter)} to fetch status, and {@link #cancelRequest()} to abort.
 */
public class UserStatusLoader {

    private ApiRequest request;

    /**
     * Does nothing before the first load; after a release, the field still holds the old request.
     */
    public void cancelRequest() {
        if (!StringUtils.isNull(request)) {
            request.release();
        }
    }

    /**
     * It is protected so that a subclass can point the loader at a different endpoint.
     */
    protected String getUserStatusUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getUserStatusInfo;
    }
    /**
     * Sends no parameters and turns on debug mode; the caller's adapter receives the result
     * directly, and each call replaces the stored request.
     */
    public void loadUserStatus(Activity activity, CallbackAdapter callback) {
        ParamMap<String, Object> paramMap = new ParamMap<String, Object>();
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(getUserStatusUrl());
        requestParams.setDebugMode(true);
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(UserStatusBean.class);
        requestParams.setCallback(callback);
        (request = requestParams.build(activity)).execute();
    }
}
