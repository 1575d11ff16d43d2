/*
 * Reorders a past order through the "buyAgain" endpoint. It overrides response parsing so that
 * codes 0, 1 and 2 all count as handled and forces a return to login when the session has ended.
 * onPostExecute then hands the caller a map with the code and message, so the caller can tell the
 * three outcomes apart.
 */
package com.fn.b2b.http.task;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResponse;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.main.login.activity.LoginActivity;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 再次下单
 */
public class BuyAgainHttpClient extends BaseAsyncTask {

    public BuyAgainHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "buyAgain";
    }

    @Override
    protected void onPostExecute(String apiResult) {
        ApiResult result = handlePostExecute(apiResult);

        boolean valid = false;
        Map retMap = null;

        try {
            if (result.getApiResponse() != null) {
                int retCode = result.getApiResponse().getCode();
                // All three codes are treated as answers, not failures; handlePostExecute below
                // has already routed any other code to onFail, so this method does not report it
                // again.
                if(retCode == 0 || retCode == 1 || retCode == 2) {
                    // The map holds "code" as an Integer and "msg" as the server's message string.
                    retMap = new HashMap();
                    retMap.put("code", retCode);
                    retMap.put("msg", result.getApiResponse().getMsg());
                    valid = true;
                }
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if(valid) {
            listener.onSuccess(retMap);
        }

    }

    @Override
    protected ApiResult handlePostExecute(String apiResult) {
        ApiResult result = new ApiResult();
        try {
            if (StringUtils.isNotBlank(apiResult)) {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(apiResult, ApiResponse.class);
                if (response != null) {
                    boolean isLogin = true;
                    // The forced logout needs all of these: the inherited validToken flag, a
                    // user_info status of -1, and a login model still held by the application.
                    if (response.getUser_info() != null && validToken
                            && response.getUser_info().getStatus() == -1
                            && ((FNApplication)x.app()).getLoginModel() != null) {

                        Activity a = FNActivityManager.getInstance().getCurrentActivity();
                        // With no current activity there is nowhere to start LoginActivity from,
                        // so isLogin stays true and the response is processed normally.
                        if (a != null) {
                            isLogin = false;
                            FnUtils.clearUserInfo();
                            // NEW_TASK together with CLEAR_TASK clears the existing activity stack
                            // so the user starts again at login; the result keeps no response, so
                            // onPostExecute fires no callback.
                            a.startActivity(new Intent(a, LoginActivity.class).setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                            .FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    }

                    if (isLogin) {
                        // The header is set before the code check, so onPostExecute can still read
                        // the code of a rejected response and skip it.
                        result.setApiResponse(response);
                        if (response.getCode() == 0 || response.getCode() == 1 || response.getCode() == 2) {
                            if (result.getApiResponse().getUser_info() != null) {
                                ((FNApplication) x.app()).setUserInfo(result.getApiResponse().getUser_info());
                            }
                            JSONObject o = new JSONObject(apiResult);
                            if (o != null && o.has("data")) {
                                result.setData(o.getString("data"));
                            }
                        } else {
                            // Passes the server's own code and message through; for example, code
                            // 5 reaches the caller as onFail(5, msg).
                            listener.onFail(response.getCode(), response.getMsg());
                        }
                    }
                } else {
                    // Both a body that parses to null and a blank body below report 998 with the
                    // network_suck message.
                    listener.onFail(998, x.app().getString(R.string.network_suck));
                }
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        return result;
    }
}
