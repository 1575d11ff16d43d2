/*
 * Loads the comment details for an order through the "getComment" endpoint and passes an
 * AppraisalDetailModel to onSuccess when the response code is 0. Parse failures report 998 with
 * the data_exception message, not network_suck.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.appraisal.AppraisalDetailModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AppraisalHttpClient extends BaseAsyncTask {

    public AppraisalHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getComment";
    }

    @Override
    protected void onPostExecute(String s) {

        boolean valid = false;
        AppraisalDetailModel model = null;
        ApiResult result = handlePostExecute(s);

        try {
            if(result.getApiResponse() != null){
                if(result.getApiResponse().getCode() == 0){
                    Gson gson = new Gson();
                    // The TypeToken names a non-generic class, so this decodes the same way as
                    // passing AppraisalDetailModel.class.
                    model = gson.fromJson(result.getData(),
                            new TypeToken<AppraisalDetailModel>(){}.getType());
                    valid = true;
                }
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        // A decoded null model is still passed on, because valid depends only on the code.
        if(valid) {
            listener.onSuccess(model);
        }
    }
}
