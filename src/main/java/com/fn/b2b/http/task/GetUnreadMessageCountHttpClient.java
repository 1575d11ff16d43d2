/*
 * Asks getUnreadMessageCount for the unread count and gives it to the listener as an int. On a
 * code-0 reply the data is read as a map. A missing map or key leaves the count at 0, and any
 * exception ends in onFail with code 998 instead of onSuccess.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.utils.GsonUtil;
import com.fn.lib.core.xutils.x;

import java.util.Map;

public class GetUnreadMessageCountHttpClient extends BaseAsyncTask {

    public GetUnreadMessageCountHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getUnreadMessageCount";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        int num = 0;
        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                Map dataMap = GsonUtil.GsonToMaps(apiResult.getData());
                if(dataMap != null && dataMap.get("unread_message_count") != null){
                    // The cast expects the number as a Double, which is how Gson stores JSON
                    // numbers in an untyped map. A value of 5.0 becomes 5, fractions are cut
                    // toward zero, and any non-Double value throws into the catch.
                    double doubleNum = (Double) dataMap.get("unread_message_count");
                    num = (int)doubleNum;
                }
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            listener.onSuccess(num);
        }
    }
}
