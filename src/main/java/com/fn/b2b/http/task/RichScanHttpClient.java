/*
 * Sends a richScan request and, on a code-0 reply, parses the data into a RichScanModel for
 * onSuccess. The model is not checked for null, so a code-0 reply with no data passes null to the
 * listener. Exceptions give onFail with code 998.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.scan.RichScanModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RichScanHttpClient extends BaseAsyncTask {

    public RichScanHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "richScan";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        RichScanModel richScanModel = null;

        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                // The anonymous TypeToken subclass captures RichScanModel as the target type, so
                // this acts the same as passing RichScanModel.class.
                richScanModel = new Gson().fromJson(apiResult.getData(), new TypeToken<RichScanModel>() {
                }.getType());
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            listener.onSuccess(richScanModel);
        }
    }
}
