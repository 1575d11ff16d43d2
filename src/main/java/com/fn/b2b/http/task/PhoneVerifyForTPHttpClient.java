/*
 * Posts to phoneVerifyForTP and, on a code-0 reply, gives the data object to onSuccess as a raw
 * Map. Errors are logged and reported as onFail with code 998 and the data_exception text.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

import java.util.Map;

public class PhoneVerifyForTPHttpClient extends BaseAsyncTask {

    public PhoneVerifyForTPHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "phoneVerifyForTP";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        Map msgMap = null;
        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                // Gson fills a raw Map with LinkedTreeMap for objects, Double for numbers and
                // String for text, so callers must read values as those types.
                msgMap = new Gson().fromJson(apiResult.getData(), Map.class);
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        // A null map, from null or empty data, means no callback at all, even on code 0.
        if (isTrue && msgMap != null) {
            listener.onSuccess(msgMap);
        }
    }
}
