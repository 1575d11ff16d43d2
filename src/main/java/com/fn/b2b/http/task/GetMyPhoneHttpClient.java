/*
 * Fetches the user's phone number through the getMyPhone call and hands it to the listener as a
 * String. The data string is read into an untyped Map, and only a non-null "phone" entry counts as
 * success. Its toString() value is what the listener receives.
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

public class GetMyPhoneHttpClient extends BaseAsyncTask {

    public GetMyPhoneHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getMyPhone";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        String data = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                Map map = new Gson().fromJson(apiResult.getData(), Map.class);
                // A null map, a missing "phone" key or a non-zero code leaves doit false, so this
                // method then calls neither listener method.
                if (map != null && map.get("phone") != null) {
                    data = map.get("phone").toString();
                    doit = true;
                }
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        if (doit && data != null) {
            listener.onSuccess(data);
        }
    }
}
