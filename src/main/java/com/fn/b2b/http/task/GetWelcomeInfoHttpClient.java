/*
 * Loads getWelcomeInfo and parses the code-0 data into a WelcomeInfoModel for onSuccess. The
 * second constructor hands a timeout to the base class, which decides how it is used. Failures
 * report onFail with code 998 and the data_exception text rather than network_suck.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.home.WelcomeInfoModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

public class GetWelcomeInfoHttpClient extends BaseAsyncTask {


    public GetWelcomeInfoHttpClient(HttpListener listener) {
        super(listener);
    }

    public GetWelcomeInfoHttpClient(HttpListener listener, Integer timeout) {
        super(listener, timeout);
    }

    @Override
    protected String getUrlKey() {
        return "getWelcomeInfo";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        WelcomeInfoModel model = null;
        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                // Null or empty data gives a null model, which still goes to onSuccess.
                model = new Gson().fromJson(apiResult.getData(), WelcomeInfoModel.class);
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", "设置3s无返回直接跳过：" + e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        if (isTrue) {
            listener.onSuccess(model);
        }
    }
}
