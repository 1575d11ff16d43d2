/*
 * Fetches the environment configuration by posting the caller's parameter map to the env URL from
 * ApiClientSettings, then parses the reply into an EnvJson after the request finishes. When the
 * response code is 0 and the data holds a wirelessAPI object, that map is stored on the EnvJson
 * and also pushed into the application through setApiUrls, so the application holds the endpoint
 * map afterwards. Code 4000 also counts as success, but the EnvJson then carries only code and
 * message.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.ApiClientSettings;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.EnvJson;
import com.fn.b2b.utils.HttpClientUtil;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 获取接口HttpClient
 */
public class GetEnvHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetEnvHttpClient(HttpListener listener) {
        super(listener);
        // Sets the token flag to false before execution, as GetImageVcodeHttpClient also does.
        setValidToken(false);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        // No key is needed because the overridden doInBackground below posts straight to the env
        // URL instead of a keyed endpoint.
        return null;
    }

    /**
     * 后台执行
     *
     * @param params 参数
     * @return 接口返回的内容
     */
    @Override
    protected String doInBackground(Map... params) {
        // Only the first map is used, so execute must be given at least one map or params[0]
        // throws.
        Map<String, String> param = params[0];
        return HttpClientUtil.sendPost(ApiClientSettings.getEnvUrl(), param);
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
        EnvJson ej = new EnvJson();
        try {
            if (apiResult.getApiResponse() != null) {
                ej.setCode((apiResult.getApiResponse().getCode()));
                ej.setMsg(apiResult.getApiResponse().getMsg());
                if (apiResult.getApiResponse().getCode() == 0) {
                    Gson gson = new Gson();
                    // Gson maps a JSON object to a Map, so nested objects such as wirelessAPI come
                    // back as Map values; a wirelessAPI that is not an object fails the cast below
                    // and lands in the catch.
                    Map data = gson.fromJson(apiResult.getData(), Map.class);
                    if (data != null && data.get("wirelessAPI") != null) {
                        Map wirelessAPI = ((Map) data.get("wirelessAPI"));
                        ej.setWirelessAPI(wirelessAPI);
                        ((FNApplication) x.app()).setApiUrls(wirelessAPI);
                        success = true;
                    }
                } else if (apiResult.getApiResponse().getCode() == 4000) {
                    success = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // A parse failure reports 998 with the data-exception text, and success stays false,
            // so onSuccess is not called as well.
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        // Codes other than 0 and 4000, or a code 0 reply without wirelessAPI, reach neither
        // callback from this method.
        if (success) {
            listener.onSuccess(ej);
        }
    }
}
