/*
 * Fetches the home page's featured categories under the getHotRecommendHome key. The data object
 * of a code 0 response is parsed with org.json, its categoryList array is handed to Gson as a
 * string, and the resulting DesktopProductRecommendModel list goes to onSuccess.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.desktop.DesktopProductRecommendModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 主推的HttpClient
 */
public class GetHotRecommendHomeHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetHotRecommendHomeHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getHotRecommendHome";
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
        List<DesktopProductRecommendModel> productRecommendList = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                // The JSON is parsed twice, first to isolate categoryList and then into typed
                // models; an empty array gives an empty list, which still counts as success.
                JSONObject jsonObject = new JSONObject(apiResult.getData());
                Gson gson = new Gson();
                productRecommendList = gson.fromJson(jsonObject.getString("categoryList"), new TypeToken<List<DesktopProductRecommendModel>>() {
                }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Exceptions report 998 with the network-error text; a non-zero code triggers no
            // callback here.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (success) {
            listener.onSuccess(productRecommendList);
        }
    }
}
