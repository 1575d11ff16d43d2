/*
 * Reads the getOrderScore response into an OrderScoreModel and passes it on. Unlike most tasks in
 * this package, success also requires the parsed model to be non-null. An empty or null data
 * string with code 0 therefore yields no listener call at all, rather than onSuccess(null).
 * Exceptions report onFail with 998 and the data_exception string instead of network_suck.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.order.OrderScoreModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

public class GetOrderScoreHttpClient extends BaseAsyncTask {

    public GetOrderScoreHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getOrderScore";
    }


    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        OrderScoreModel orderScoreModel = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                orderScoreModel = new Gson().fromJson(apiResult.getData(), OrderScoreModel.class);
                if (orderScoreModel != null) {
                    doit = true;
                }
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }
        if (doit) {
            listener.onSuccess(orderScoreModel);
        }
    }
}
