/*
 * Passes the getOrderListForBuyer data string to the listener without parsing it. Code 0 delivers
 * the data string and code 2000 delivers null, and both count as success, so callers must accept
 * onSuccess(null). Any other code makes no listener call here.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

public class GetOrderHttpClient extends BaseAsyncTask {
    public GetOrderHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        // Same key as GetOrderListForBuyerHttpClient, which instead parses the data into
        // OrderListModel and treats 1001, not 2000, as the null case.
        return "getOrderListForBuyer";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        String orderResult = "";
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                orderResult = apiResult.getData();
                doit = true;
            }
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 2000) {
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
