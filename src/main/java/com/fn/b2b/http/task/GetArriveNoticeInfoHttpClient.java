/*
 * Handles the reply to the getArriveNoticeInfo request. It reads the data part into an untyped Map
 * with Gson and passes that map to the listener.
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

public class GetArriveNoticeInfoHttpClient extends BaseAsyncTask {

    public GetArriveNoticeInfoHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getArriveNoticeInfo";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        Map map = null;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    Gson gson = new Gson();
                    // With a raw Map target, Gson builds nested maps, lists, strings, booleans and
                    // Doubles, so callers must cast each value. For example, a JSON 5 arrives as
                    // 5.0.
                    map = gson.fromJson(apiResult.getData(), Map.class);
                    ok = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }
        // The null check is made here rather than when setting ok. A reply whose data maps to null
        // therefore gets neither callback.
        if (ok && map != null) {
            listener.onSuccess(map);
        }
    }
}
