/*
 * Handles the reply to the addExperienceInfo request. When the response code is 0, it returns the
 * response message string to the listener.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

public class ExperienceHttpClient extends BaseAsyncTask {

    public ExperienceHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "addExperienceInfo";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        // Starts empty and is replaced by the response message once the code is 0. Despite its
        // name, it carries the msg text, not a row count.
        String totalRows = "";
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    totalRows = apiResult.getApiResponse().getMsg();
                    ok = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Exceptions while reading the response are reported as code 998 with the network_suck
            // text.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (ok) {
            listener.onSuccess(totalRows);
        }
    }
}
