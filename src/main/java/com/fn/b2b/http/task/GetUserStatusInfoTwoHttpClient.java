/*
 * Uses the same getUserStatusInfo URL key as GetUserStatusInfoHttpClient but reads the result
 * differently. Instead of parsing the data field, it gives onSuccess the UserInfo already held on
 * the parsed API response. Any exception is logged and turned into onFail with code 998.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.http.model.UserInfo;
import com.fn.lib.core.xutils.x;

public class GetUserStatusInfoTwoHttpClient extends BaseAsyncTask {

    public GetUserStatusInfoTwoHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getUserStatusInfo";
    }


    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        UserInfo userInfo = null;

        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                // This runs before isTrue is set, so if the getter throws, isTrue stays false and
                // only onFail runs.
                userInfo = apiResult.getApiResponse().getUser_info();
                isTrue = true;
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            listener.onSuccess(userInfo);
        }
    }
}
