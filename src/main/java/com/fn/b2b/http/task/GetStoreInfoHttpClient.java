/*
 * Fetches the store details through getStoreInfo and merges in a value from the response envelope.
 * After Gson maps the data string to StoreInfo, the status from the response's user_info is copied
 * onto it. The listener thus receives one object holding both.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.http.model.StoreInfo;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

public class GetStoreInfoHttpClient extends BaseAsyncTask {

    public GetStoreInfoHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getStoreInfo";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        StoreInfo storeInfo = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                storeInfo = new Gson().fromJson(apiResult.getData(), StoreInfo.class);
                // A null StoreInfo or a missing user_info throws here, inside the try, so the
                // listener gets onFail with 998 and no onSuccess.
                storeInfo.setStatus(apiResult.getApiResponse().getUser_info().getStatus());
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (doit) {
            listener.onSuccess(storeInfo);
        }
    }
}
