/*
 * Requests an image verification code under the getImageVcode key with the token flag set to
 * false, as GetEnvHttpClient also does, and turns the data of a code 0 reply into an
 * ImageVerifyModel. A null model after a code 0 reply is reported as a failure, so onSuccess only
 * receives a non-null model.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.account.ImageVerifyModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 获取图片验证码HttpClient
 */
public class GetImageVcodeHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetImageVcodeHttpClient(HttpListener listener) {
        super(listener);
        // The flag is set in the constructor so that it is in place before the task is executed.
        setValidToken(false);

    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getImageVcode";
    }


    /**
     * 执行后回调
     *
     * @param result 返回的结果
     */
    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean success = false;
        ImageVerifyModel imageVerifyModel = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Gson gson = new Gson();
                imageVerifyModel = gson.fromJson(apiResult.getData(),
                        new TypeToken<ImageVerifyModel>() {
                        }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // A parse exception and a null model both produce the same 998 network-error callback,
            // so the listener cannot tell them apart.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (success) {
            if (imageVerifyModel != null) {
                listener.onSuccess(imageVerifyModel);
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }

}
