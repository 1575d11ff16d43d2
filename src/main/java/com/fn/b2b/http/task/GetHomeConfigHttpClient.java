/*
 * Retrieves the home page configuration under the getHomeConfig key and, for a code 0 response,
 * deserializes the data payload into a HomeConfigModel delivered through onSuccess.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.desktop.HomeConfigModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * GetHomeConfigHttpClient
 * 首页配置
 */
public class GetHomeConfigHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetHomeConfigHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getHomeConfig";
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
        HomeConfigModel homeConfigModel = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass supplies the target type, which for a
                // non-generic class works the same as passing HomeConfigModel.class; an empty
                // payload yields null, and that is still passed on as success.
                homeConfigModel = gson.fromJson(apiResult.getData(),
                        new TypeToken<HomeConfigModel>() {
                        }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // On a parse exception the listener gets 998 with the network-error text; other
            // response codes get no callback here.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (success) {
            listener.onSuccess(homeConfigModel);
        }
    }
}
