/*
 * Cancels an order through the "cancelOrder" endpoint and, on response code 0, passes the server's
 * message string to onSuccess.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

public class CancelOrderHttpClient extends BaseAsyncTask {

    public CancelOrderHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "cancelOrder";
    }

    @Override
    protected void onPostExecute(String s) {

        boolean valid = false;
        // Starts empty, but is replaced by the server message whenever valid becomes true, so the
        // empty default is never what gets reported.
        String msg = "";
        ApiResult result = handlePostExecute(s);

        try {
            if(result.getApiResponse() != null){
                if(result.getApiResponse().getCode() == 0){
                    msg = result.getApiResponse().getMsg();
                    valid = true;
                }
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        // A missing header or a non-zero code fires no callback from this method.
        if(valid) {
            listener.onSuccess(msg);
        }
    }
}
