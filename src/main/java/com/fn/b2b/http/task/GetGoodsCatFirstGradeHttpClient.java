/*
 * Requests the first-level goods categories under the getGoodsCatFirstGrade key and, when the
 * response code is 0, deserializes the whole data payload into a GoodsFirstCatDataModel for the
 * listener.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.classify.GoodsFirstCatDataModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 获取一级分类
 */
public class GetGoodsCatFirstGradeHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetGoodsCatFirstGradeHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getGoodsCatFirstGrade";
    }

    /**
     * 执行后回调
     *
     * @param result 返回的结果
     */
    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        GoodsFirstCatDataModel model = null;
        boolean success = false;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Gson gson = new Gson();
                // The whole data string is deserialized; an empty payload gives a null model,
                // which still counts as success and is passed to onSuccess.
                model = gson.fromJson(apiResult.getData(), new TypeToken<GoodsFirstCatDataModel>() {
                }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Malformed JSON reports 998 with the network-error text; a non-zero code reaches
            // neither callback from this method.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (success) {
            listener.onSuccess(model);
        }
    }
}
