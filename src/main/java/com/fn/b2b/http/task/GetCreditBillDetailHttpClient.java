/*
 * Handles the reply to the getCreditBillDetail request. It deserializes the data part into a
 * MyAccountModel with Gson and hands it to the listener. Both response code 0 and a non-null model
 * are needed before onSuccess is called.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.credit.MyAccountModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

/**
 * GetCreditBillDetailHttpClient 获取账户数据
 */
public class GetCreditBillDetailHttpClient extends BaseAsyncTask {

    public GetCreditBillDetailHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getCreditBillDetail";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        MyAccountModel myAccountModel = null;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    Gson gson = new Gson();
                    myAccountModel = gson.fromJson(apiResult.getData(), MyAccountModel.class);
                    // A null model, produced when the data is null or empty, is not treated as
                    // success, so onSuccess never sees null here.
                    if (myAccountModel != null) {
                        ok = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Any exception while reading the response or parsing the data becomes onFail with
            // code 998 and the data_exception text.
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }
        if (ok) {
            listener.onSuccess(myAccountModel);
        }
    }
}
