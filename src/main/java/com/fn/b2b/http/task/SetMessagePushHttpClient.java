/*
 * Sends setMessagePush and reports only whether the response code was 0. It calls onSuccess(null)
 * on code 0, onFail with code 998 if an exception is thrown, and no callback otherwise. No
 * response data is read.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

public class SetMessagePushHttpClient extends BaseAsyncTask {

    public SetMessagePushHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "setMessagePush";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;

        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            // The argument is always null, so listeners must act on the callback itself, not its
            // value.
            listener.onSuccess(null);
        }
    }
}
