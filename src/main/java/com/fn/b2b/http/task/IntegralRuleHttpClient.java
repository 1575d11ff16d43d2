/*
 * Fetches data from the scoreInstructions URL key and gives its url field to the listener as a
 * String. Success needs both code 0 and a non-null url in the data map; otherwise neither callback
 * runs. Exceptions give onFail with code 998.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

import java.util.Map;

//积分规则
public class IntegralRuleHttpClient  extends BaseAsyncTask{

    public IntegralRuleHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "scoreInstructions";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        String rule = "";
        try {
            if (apiResult.getApiResponse() != null &&  apiResult.getApiResponse().getCode() == 0) {
                Map map = new Gson().fromJson(apiResult.getData(), Map.class);
                if(map != null && map.get("url") != null){
                    // String.valueOf renders any JSON type, so a numeric url would arrive as text
                    // such as "1.0".
                    rule = String.valueOf(map.get("url"));
                    isTrue = true;
                }
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            listener.onSuccess(rule);
        }
    }
}
