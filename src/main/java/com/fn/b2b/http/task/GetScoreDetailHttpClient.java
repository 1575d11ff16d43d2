/*
 * Fetches the points detail through getScoreDetail and returns an IntegralModel. Parsing goes
 * through GsonUtil.GsonToBean rather than a local Gson instance, and anything it throws is logged
 * and reported as onFail with 998. When no exception occurs, code 0 always ends in onSuccess, even
 * if the parsed model is null. A null ApiResponse or any other code calls neither listener method.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.integral.IntegralModel;
import com.fn.b2b.utils.GsonUtil;
import com.fn.lib.core.xutils.x;

/**
 * 获取积分详情
 */
public class GetScoreDetailHttpClient extends BaseAsyncTask {

    public GetScoreDetailHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getScoreDetail";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        IntegralModel integralModel = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                integralModel = GsonUtil.GsonToBean(apiResult.getData(), IntegralModel.class);
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (doit) {
            listener.onSuccess(integralModel);
        }
    }
}
