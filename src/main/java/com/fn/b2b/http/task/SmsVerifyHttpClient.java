/*
 * Sends smsVerify, with setValidToken(false) applied in the constructor, and takes the muuid
 * string from the code-0 data for onSuccess. The data is logged, then parsed with org.json. A
 * missing muuid key or malformed data throws into the catch and becomes onFail with code 998.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;

import org.json.JSONObject;

public class SmsVerifyHttpClient extends BaseAsyncTask {
    public SmsVerifyHttpClient(HttpListener listener) {
        super(listener);
        setValidToken(false);
    }

    @Override
    protected String getUrlKey() {
        return "smsVerify";
    }


    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        String muuid = null;

        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                Log.d(this.getClass().getPackage().getName(), "" + apiResult.getData());
                JSONObject jsonObject = new JSONObject(apiResult.getData());
                // org.json's getString throws for an absent key instead of returning null, so once
                // this line returns, muuid holds a String.
                muuid = jsonObject.getString("muuid");
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            if (muuid != null) {
                listener.onSuccess(muuid);
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }
}
