/*
 * Fetches the account's past bills under the getHistoryCreditBills key and converts the data
 * payload of a code 0 response into a HistoryAccountModel for the listener.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.credit.HistoryAccountModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

/**
 * 账户历史账单
 */
public class GetHistoryCreditBillsHttpClient extends BaseAsyncTask {
    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetHistoryCreditBillsHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getHistoryCreditBills";
    }

    /**
     * 执行后回调
     *
     * @param result 返回的结果
     */
    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        HistoryAccountModel hamModel = null;
        boolean success = false;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Gson gson = new Gson();
                hamModel = gson.fromJson(apiResult.getData(), HistoryAccountModel.class);
                // Success needs a non-null model as well as code 0, so an empty data payload gives
                // no callback at all from this method instead of onSuccess(null).
                if (hamModel != null) {
                    success = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Parse errors report 998 with the data-exception text and keep success false, so
            // onSuccess is not reached.
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        if (success) {
            listener.onSuccess(hamModel);
        }
    }
}
