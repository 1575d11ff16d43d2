/*
 * Handles the reply to the checkPhone request. The raw reply goes through the inherited
 * handlePostExecute, and when the response code is 0 the whole ApiResult is passed to the
 * listener.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

public class CheckPhoneHttpClient extends BaseAsyncTask {

    public CheckPhoneHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "checkPhone";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        // Set to true only when a response object is present and its code is 0. Any other reply
        // leaves it false, so neither callback runs here.
        boolean ok = false;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    ok = true;
                }
            }
        } catch (Exception e) {
            // Any exception while reading the response ends up here and is reported as code 998
            // with the data_exception text.
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }
        if (ok) {
            listener.onSuccess(apiResult);
        }
    }
}
