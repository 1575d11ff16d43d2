/*
 * Handles the reply to the storeInfoPut request once the base class has run it and turned the raw
 * string into an ApiResult with handlePostExecute. On code 0 it parses the data as JSON. If that
 * JSON holds an rt object with both a non-blank number and name, it stores the RtModel in the
 * application cache and copies those two fields into the cached login model. The listener gets
 * onSuccess with the server message, or onFail with code 998 when the message is null or any step
 * throws. A non-zero code calls neither method.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.base.FNApplication;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.http.model.LoginModel;
import com.fn.b2b.model.user.RtModel;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 修改RT信息
 **/

public class StoreInfoPutHttpClient extends BaseAsyncTask {

    public StoreInfoPutHttpClient(HttpListener callback) {
        super(callback);
    }

    @Override
    protected String getUrlKey() {
        return "storeInfoPut";
    }

    @Override
    protected void onPostExecute(String response) {

        boolean isOk = false;
        ApiResult result = handlePostExecute(response);
        String msg = null;

        try {
            if (result.getApiResponse() != null) {
                if (result.getApiResponse().getCode() == 0) {
                    Log.d(this.getClass().getPackage().getName(), "" + result.getData());
                    JSONObject jsonObject = new JSONObject(result.getData());
                    msg = result.getApiResponse().getMsg();
                    // isNull is true both when the key is absent and when it holds JSON null, so
                    // either case skips the cache update but still counts as success.
                    if (!jsonObject.isNull("rt")) {
                        Gson gson = new Gson();
                        RtModel rtModel = gson.fromJson(jsonObject.getString("rt"), RtModel.class);
                        if (rtModel != null && StringUtils.isNotBlank(rtModel.getRt_no()) && StringUtils.isNotBlank(rtModel.getRt_name())) {
                            ((FNApplication) x.app()).setCacheRtModel(rtModel);
                            LoginModel loginModel = ((FNApplication) x.app()).getLoginModel();
                            if (loginModel!=null){
                                loginModel.setRt_no(rtModel.getRt_no());
                                loginModel.setRt_name(rtModel.getRt_name());
                                ((FNApplication) x.app()).setLoginModel(loginModel);
                            }
                        }
                    }
                    isOk = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isOk) {
            if (msg != null) {
                listener.onSuccess(msg);
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }
}
