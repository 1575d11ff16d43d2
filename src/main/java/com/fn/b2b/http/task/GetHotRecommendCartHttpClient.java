/*
 * Loads the cart page's recommended products under the getHotRecommendCart key; on a code 0 reply
 * the recommendList array inside the data object is converted into a list of CartRecommendModel
 * for the listener.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.cart.CartRecommendModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 热门推荐HttpClient
 */
public class GetHotRecommendCartHttpClient extends BaseAsyncTask {
    /**
     * 构造方法
     * @param listener 回调接口
     */
    public GetHotRecommendCartHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getHotRecommendCart";
    }

    /**
     * Runs after the request: parses the data object with org.json, pulls recommendList out as a
     * string and lets Gson build the typed list from it.
     */
    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean success = false;
        List<CartRecommendModel> cartRecommendList = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                JSONObject jsonObject = new JSONObject(apiResult.getData());
                Gson gson = new Gson();
                cartRecommendList = gson.fromJson(jsonObject.getString("recommendList"), new TypeToken<List<CartRecommendModel>>() {
                }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Any parse failure, such as a missing recommendList, reports 998 with the
            // data-exception text rather than the network-error text that several tasks above use.
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        if (success) {
            listener.onSuccess(cartRecommendList);
        }
    }
}
