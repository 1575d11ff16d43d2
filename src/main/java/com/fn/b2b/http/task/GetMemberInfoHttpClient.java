/*
 * Loads the member's profile under the getMemberInfo key. For a code 0 reply the data payload
 * becomes a UserModel, and its status is then overwritten with the status from the response's
 * user_info block before the model goes to onSuccess.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.user.UserModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 获取用户信息
 */
public class GetMemberInfoHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetMemberInfoHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getMemberInfo";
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
        UserModel userModel = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Gson gson = new Gson();
                userModel = gson.fromJson(apiResult.getData(), new TypeToken<UserModel>() {
                }.getType());
                // String.valueOf turns the status into a string whatever its type; a null model,
                // or a null from getUser_info, throws here and the catch reports failure instead
                // of success.
                String status = String.valueOf(apiResult.getApiResponse().getUser_info().getStatus());
                userModel.setStatus(status);
                success = true;
            }
        } catch (Exception e) {
            // The log line uses a fixed message rather than the exception's message, and the
            // listener receives 998 with the network-error text.
            Log.d("HTTP_TAG", "错误", e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (success) {
            listener.onSuccess(userModel);
        }
    }
}
