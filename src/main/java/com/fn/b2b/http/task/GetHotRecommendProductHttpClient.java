/*
 * Gets the hot recommended products under the getHotRecommendProduct key and, for a code 0
 * response, deserializes the full data payload into a HotRecommendProductModel that is passed to
 * onSuccess.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.goodslist.HotRecommendProductModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 获取热门推荐商品
 */
public class GetHotRecommendProductHttpClient extends BaseAsyncTask {
    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetHotRecommendProductHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getHotRecommendProduct";
    }

    /**
     * 执行后回调
     *
     * @param result 返回的结果
     */
    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean success = false;
        HotRecommendProductModel hrpModel = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Gson gson = new Gson();
                // No null check follows, so an empty payload reaches the listener as
                // onSuccess(null).
                hrpModel = gson.fromJson(apiResult.getData(), new TypeToken<HotRecommendProductModel>() {
                }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // A deserialization error sends 998 with the network-error text, and success stays
            // false, so this method fires only that callback.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (success) {
            listener.onSuccess(hrpModel);
        }
    }
}
