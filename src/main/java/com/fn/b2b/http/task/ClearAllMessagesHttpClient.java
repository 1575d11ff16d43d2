/*
 * Handles the reply to the clearAllMessages request. When the response code is 0, it passes only
 * the response message string to the listener, not the ApiResult.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

public class ClearAllMessagesHttpClient extends BaseAsyncTask {

    public ClearAllMessagesHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "clearAllMessages";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    ok = true;
                }
            }
        } catch (Exception e) {
            // Any exception raised while reading the response lands here and is reported as code
            // 998 with the network_suck text.
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (ok) {
            // getApiResponse() was non-null when ok was set, so this call outside the try reads
            // that same response object.
            listener.onSuccess(apiResult.getApiResponse().getMsg());
        }
    }
}
