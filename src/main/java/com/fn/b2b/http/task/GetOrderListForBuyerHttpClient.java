/*
 * Parses the getOrderListForBuyer response into an OrderListModel for the listener. Code 0 means
 * parsed data, and code 1001 is also treated as success but delivers null, so callers get
 * onSuccess(null) and must handle it. Any other code, or a null ApiResponse, produces no listener
 * call here. Gson exceptions go to onFail with 998.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.order.OrderListModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

public class GetOrderListForBuyerHttpClient extends BaseAsyncTask {
    public GetOrderListForBuyerHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getOrderListForBuyer";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        OrderListModel orderResult = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                orderResult = new Gson().fromJson(apiResult.getData(), OrderListModel.class);
                doit = true;
            } else if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 1001) {
                orderResult = null;
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (doit) {
            listener.onSuccess(orderResult);
        }
    }
}
