/*
 * Asks the server for the current retailer's cart count. It builds a request with the retailer
 * number as the only parameter, expects a CartCount as the response, and hands the result to the
 * caller's callback. The request is tied to the given activity through build, and nothing is kept
 * after execute.
 */
package app.support;

import android.app.Activity;

import com.fn.b2b.main.common.bean.CartCount;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 获取购物车数量
 *
 */
public final class CartCounter
{
    private static ParamMap<String, Object> buildParams()
    {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", AppUtils.getRetailerNo());
        return params;
    }


    private static String getCartCountUrl()
    {
        return NetConfigProvider.getNetConfig().wirelessAPI.getCartCount;
    }


    /**
     * The callback is passed straight through, so all handling of success and error belongs to the
     * caller.
     */
    public static void requestCartCount(CallbackAdapter<CartCount> callback, Activity lifecycle)
    {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(getCartCountUrl());
        params.setResponseType(CartCount.class);
        params.setCallback(callback);
        params.setExtraParams(buildParams());
        params.build(lifecycle).execute();
    }
}
