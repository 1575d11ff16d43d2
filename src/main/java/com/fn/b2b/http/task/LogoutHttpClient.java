/*
 * Sends a request under the logout URL key, with setValidToken(false) applied in the constructor.
 * Code 0 alone is not enough: the response's status flag must also be true for onSuccess(true). A
 * code-0 reply with status false, or any exception, leads to onFail with code 998.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

/**
 * 退出登录HttpClient
 */
public class LogoutHttpClient extends BaseAsyncTask {

    public LogoutHttpClient(HttpListener listener) {
        super(listener);
        setValidToken(false);
    }

    @Override
    protected String getUrlKey() {
        return "logout";
    }


    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        boolean checkStatus = false;

        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                checkStatus = apiResult.getApiResponse().isStatus(); //得到服务器成功与否的信息
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            // This is only reached on code 0, so it separates status false from status true.
            // Non-zero codes produce no callback in this method.
            if (checkStatus) {
                Log.d("exit", "user logout is successed !!" );
                listener.onSuccess(checkStatus);
            } else {
                Log.d("exit", "user logout is error !!");
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }

    }
}
