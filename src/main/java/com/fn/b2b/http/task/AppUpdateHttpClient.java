/*
 * Fetches update information from the "appUpdate" endpoint and passes the decoded AppUpdate object
 * to onSuccess when the response code is 0.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.http.model.AppUpdate;
import com.fn.b2b.utils.GsonUtil;
import com.fn.lib.core.xutils.x;

public class AppUpdateHttpClient extends BaseAsyncTask {

    public AppUpdateHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "appUpdate";
    }

    @Override
    protected void onPostExecute(String apiResult) {
        boolean valid = false;
        AppUpdate data = null;
        ApiResult result = handlePostExecute(apiResult);


        try {
            if(result.getApiResponse() != null){
                if(result.getApiResponse().getCode() == 0){
                    // valid is set only after decoding returns, so a decode exception goes to the
                    // catch and no success is reported.
                    data = GsonUtil.GsonToBean(result.getData(), AppUpdate.class);
                    valid = true;
                }
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        // For a missing header or a non-zero code, this method fires no callback of its own.
        if(valid) {
            listener.onSuccess(data);
        }
    }
}
