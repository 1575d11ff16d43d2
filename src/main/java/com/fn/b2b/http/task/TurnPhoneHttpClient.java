/*
 * Reads the turnPhone reply and only checks the status. Code 0 hands the whole ApiResult, not a
 * parsed model, to onSuccess. An exception becomes onFail(998) with the data-exception text, and
 * any other code calls neither listener method.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

public class TurnPhoneHttpClient extends BaseAsyncTask {

    public TurnPhoneHttpClient(HttpListener callback) {
        super(callback);
    }

    @Override
    protected String getUrlKey() {
        return "turnPhone";
    }

    @Override
    protected void onPostExecute(String response) {
        boolean isOk = false;
        ApiResult result = handlePostExecute(response);
        try {
            if (result.getApiResponse() != null) {
                if (result.getApiResponse().getCode() == 0) {
                    isOk = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        if (isOk) {
            // BindNewPhoneActivity ignores this object and reacts only to the fact that onSuccess
            // fired.
            listener.onSuccess(result);
        }
    }
}
