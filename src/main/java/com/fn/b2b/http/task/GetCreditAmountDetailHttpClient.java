/*
 * Handles the reply to the getCreditAmountDetail request. It deserializes the data part into a
 * CreditModel with Gson and passes it to the listener. Success requires response code 0 and a
 * non-null model.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.credit.CreditModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

public class GetCreditAmountDetailHttpClient extends BaseAsyncTask {

    public GetCreditAmountDetailHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getCreditAmountDetail";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        CreditModel creditModel = null;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    Gson gson = new Gson();
                    creditModel = gson.fromJson(apiResult.getData(), CreditModel.class);
                    // Gson returns null for null or empty input, so this check keeps onSuccess
                    // from ever receiving a null CreditModel.
                    if (creditModel != null) {
                        ok = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Exceptions while reading or parsing are reported as code 998 with the data_exception
            // text.
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }
        if (ok) {
            listener.onSuccess(creditModel);
        }
    }
}
