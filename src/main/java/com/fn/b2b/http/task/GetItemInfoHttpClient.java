/*
 * Fetches product details under the getItemInfo key and, for a code 0 response, maps the data
 * payload onto an ItemInfoModel, reporting failures with the data-exception text.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.item.ItemInfoModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

/**
 * 获取商品信息HttpClient
 */

public class GetItemInfoHttpClient extends BaseAsyncTask {
    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetItemInfoHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getItemInfo";
    }

    /**
     * 执行后回调
     *
     * @param result 返回的结果
     */
    @Override
    protected void onPostExecute(String result) {

        // The response code inside the returned ApiResult decides which path below is taken.
        ApiResult apiResult = handlePostExecute(result);
        boolean success = false;
        ItemInfoModel itemInfoModel=null;

        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Gson gson = new Gson();
                // Passing the class directly is enough because the model is not generic; malformed
                // JSON throws here and is caught below.
                itemInfoModel = gson.fromJson(apiResult.getData(),ItemInfoModel.class);
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // This 998 failure leaves success false, so the checks below add no second callback.
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        // A non-zero code reaches neither callback from this method; a null model is reported as a data exception.
        if (success && itemInfoModel!=null) {
            listener.onSuccess(itemInfoModel);
        } else if (success) {
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }
    }
}
