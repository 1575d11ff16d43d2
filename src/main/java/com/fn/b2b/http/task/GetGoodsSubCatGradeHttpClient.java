/*
 * Loads the subcategories under the getGoodsSubCatGrade key; on a code 0 response it reads the
 * categories array out of the data object and hands the resulting list of GoodsCatModel to the
 * listener.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.classify.GoodsCatModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取子分类的HttpClient
 */
public class GetGoodsSubCatGradeHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetGoodsSubCatGradeHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getGoodsSubCatGrade";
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
        List<GoodsCatModel> dataList = null;
        try {
            if (apiResult.getApiResponse() != null &&
                    apiResult.getApiResponse().getCode() == 0) {
                // The data is first parsed with org.json so that the categories field can be
                // pulled out as a string, then Gson turns that string into the typed list; a
                // missing categories key makes getString throw, which the catch reports.
                JSONObject object = new JSONObject(apiResult.getData());
                Gson gson = new Gson();
                dataList = gson.fromJson(object.getString("categories"), new TypeToken<ArrayList<GoodsCatModel>>() {
                }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Failures report 998 with the network-error text and leave success false, so
            // onSuccess is skipped.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (success) {
            listener.onSuccess(dataList);
        }
    }
}
