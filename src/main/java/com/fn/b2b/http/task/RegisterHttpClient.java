/*
 * Registers through the register URL key, with setValidToken(false) applied in the constructor.
 * The code-0 data is parsed into a LoginModel, and only a non-null model reaches onSuccess. Null
 * data or a thrown exception ends in onFail with code 998.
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

public class RegisterHttpClient extends BaseAsyncTask {

    public RegisterHttpClient(HttpListener listener) {
        super(listener);
        setValidToken(false);
    }

    @Override
    protected String getUrlKey() {
        return "register";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        LoginModel loginModel = null;

        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                // Logs the raw data string before parsing, using the package name as tag, so the
                // payload is recorded even if the parse then throws.
                Log.d(this.getClass().getPackage().getName(), "" + apiResult.getData());
                loginModel = new Gson().fromJson(apiResult.getData(), LoginModel.class);
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            if (loginModel != null) {
                listener.onSuccess(loginModel);
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }
}
