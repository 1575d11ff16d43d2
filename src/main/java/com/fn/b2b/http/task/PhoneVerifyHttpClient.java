/*
 * Sends the phoneVerify request, with setValidToken(false) applied in the constructor, and binds
 * the code-0 data to a PhoneVerifyModel. onSuccess fires only with a non-null model. A null model
 * or any exception gives onFail with code 998 and the network_suck text.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.account.PhoneVerifyModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PhoneVerifyHttpClient extends BaseAsyncTask {
    public PhoneVerifyHttpClient(HttpListener listener) {
        super(listener);
        setValidToken(false);
    }

    @Override
    protected String getUrlKey() {
        return "phoneVerify";
    }


    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        PhoneVerifyModel phoneVerifyModel = null;

        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                // The TypeToken yields the plain PhoneVerifyModel type, so this behaves like
                // passing PhoneVerifyModel.class.
                phoneVerifyModel = new Gson().fromJson(apiResult.getData(), new TypeToken<PhoneVerifyModel>() {
                }.getType());
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            // Empty or null data parses to null, so this branch turns a code-0 reply without data
            // into a failure.
            if (phoneVerifyModel != null) {
                listener.onSuccess(phoneVerifyModel);
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }
}
