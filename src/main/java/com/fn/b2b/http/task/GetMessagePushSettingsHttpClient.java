/*
 * Reads the push notification settings under the getMessagePushSettings key. Unlike the other
 * tasks above, which work on apiResult.getData(), it parses the raw response string again, goes
 * into its data object and converts the settings array into a list of MessageSettingModel for the
 * listener.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.message.MessageSettingModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * getMessagePushSettings推送设置表
 */
public class GetMessagePushSettingsHttpClient extends BaseAsyncTask {
    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetMessagePushSettingsHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getMessagePushSettings";
    }

    /**
     * 执行后回调
     *
     * @param result 返回的结果
     */
    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        List<MessageSettingModel> messagePushs = null;
        boolean success = false;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                // Parsing result itself means the response must be a JSON object whose data field
                // is a nested object, not a string, for getJSONObject to succeed; otherwise the
                // catch reports failure.
                JSONObject jsonObject = new JSONObject(result);

                Gson gson = new Gson();
                messagePushs = gson.fromJson(jsonObject.getJSONObject("data").getString("settings"), new TypeToken<ArrayList<MessageSettingModel>>() {
                }.getType());
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Failures report 998 with the network-error text, and success then stays false.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (success) {
            listener.onSuccess(messagePushs);
        }
    }
}
