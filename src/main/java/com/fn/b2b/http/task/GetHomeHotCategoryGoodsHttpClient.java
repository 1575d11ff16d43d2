/*
 * Loads the home page hot-sale category goods under the getHomeHotCategoryGoods key and turns the
 * data of a code 0 response into one HomeHotCategoryGoodsModel for the listener.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.desktop.HomeHotCategoryGoodsModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * GetHomeHotCategoryGoodsHttpClient
 * 首页热销推荐
 */
public class GetHomeHotCategoryGoodsHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetHomeHotCategoryGoodsHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getHomeHotCategoryGoods";
    }

    /**
     * 执行后回调
     *
     * @param result 返回的结果
     */
    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        HomeHotCategoryGoodsModel homeHotCategoryGoodsModel = null;
        boolean success = false;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Gson gson = new Gson();
                // The entire data payload maps onto the model, so JSON field names must match the
                // model's fields for Gson to fill them; fields with no match keep their default
                // values.
                homeHotCategoryGoodsModel = gson.fromJson(apiResult.getData(), new TypeToken<HomeHotCategoryGoodsModel>() {
                }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Exceptions report 998 with the network-error text, and because success is still
            // false no success callback follows.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (success) {
            listener.onSuccess(homeHotCategoryGoodsModel);
        }
    }
}
