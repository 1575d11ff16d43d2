/*
 * Reads the userLogin reply. On code 0, Gson maps the data to a LoginModel, which is given to
 * onSuccess. A null model or any exception is reported as onFail(998) with the network text.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.http.model.LoginModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

/**
 * 登录
 */
public class UserLoginHttpClient extends BaseAsyncTask {

    public UserLoginHttpClient(HttpListener callback) {
        super(callback);
        // Turns off the base task's valid-token flag in the constructor, so it is already set
        // before the task is sent.
        setValidToken(false);
    }

    @Override
    protected String getUrlKey() {
        return "userLogin";
    }

    @Override
    protected void onPostExecute(String response) {
        boolean isOk = false;
        ApiResult result = handlePostExecute(response);
        LoginModel loginModel = null;

        try {
            if (result.getApiResponse() != null) {
                if (result.getApiResponse().getCode() == 0) {
                    Gson gson = new Gson();
                    loginModel = gson.fromJson(result.getData(), LoginModel.class);
                    isOk = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isOk) {
            // Gson yields null for an empty data string, which would otherwise pass as a
            // successful login.
            if (loginModel != null) {
                listener.onSuccess(loginModel);
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }
}
