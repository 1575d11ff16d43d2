/*
 * Resets the password through resetPassword, with setValidToken(false) applied in the constructor.
 * On code 0 it logs the data field, then reads the msg string from the top level of the raw
 * response rather than from the data. A missing msg key or bad JSON throws into the catch, giving
 * onFail with code 998.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

import org.json.JSONObject;

public class ResetPasswordHttpClient extends BaseAsyncTask {

    public ResetPasswordHttpClient(HttpListener listener) {
        super(listener);
        setValidToken(false);
    }

    @Override
    protected String getUrlKey() {
        return "resetPassword";
    }


    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        String msg = null;
        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                Log.d(this.getClass().getPackage().getName(), "" + apiResult.getData());
                msg = new JSONObject(result).getString("msg");
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            if (msg != null){
                listener.onSuccess(msg);
            }else{
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }
}
