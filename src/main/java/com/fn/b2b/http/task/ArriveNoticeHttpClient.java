/*
 * Registers an arrival notice through the "arriveNotice" endpoint and, on response code 0, passes
 * the server's message string to onSuccess.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

public class ArriveNoticeHttpClient extends BaseAsyncTask {

    public ArriveNoticeHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "arriveNotice";
    }

    @Override
    protected void onPostExecute(String s) {

        boolean valid = false;
        ApiResult result = handlePostExecute(s);

        try {
            if(result.getApiResponse() != null){
                if(result.getApiResponse().getCode() == 0){
                    valid = true;
                }
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        // A missing header or a non-zero code fires no callback from this method; the header is
        // known to be non-null when valid is true.
        if(valid) {
            listener.onSuccess(result.getApiResponse().getMsg());
        }
    }
}
