/*
 * Reads the submitOrder reply. On code 0, Gson maps the data string onto a SubmitOrderModel, which
 * is passed to onSuccess. A parse failure becomes onFail(998) with the data-exception text, and a
 * non-zero code triggers no callback.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.order.SubmitOrderModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

/**
 * 提交订单
 */
public class SubmitOrderHttpClient extends BaseAsyncTask {

    public SubmitOrderHttpClient(HttpListener callback) {
        super(callback);
    }

    @Override
    protected String getUrlKey() {
        return "submitOrder";
    }

    @Override
    protected void onPostExecute(String response) {
        boolean isOk = false;
        ApiResult result = handlePostExecute(response);
        SubmitOrderModel order = null;

        try {
            if (result.getApiResponse() != null) {
                if (result.getApiResponse().getCode() == 0) {
                    Gson gson = new Gson();
                    // Gson returns null for null or empty input, so on code 0 an empty data string
                    // still reaches onSuccess, carrying a null order.
                    order = gson.fromJson(result.getData(), SubmitOrderModel.class);
                    isOk = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        if (isOk) {
            listener.onSuccess(order);
        }
    }
}
