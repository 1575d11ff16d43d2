/*
 * Handles the reply to the getCartCount request. It reads the data part as a Map, takes its
 * total_rows number, and passes that number to the listener as an int.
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

public class GetCartCountHttpClient extends BaseAsyncTask {

    public GetCartCountHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getCartCount";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        // Boxed Double, because Gson stores JSON numbers inside an untyped Map as Double.
        Double totalRows = 0.0;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    Gson gson = new Gson();
                    Map map = gson.fromJson(apiResult.getData(), Map.class);
                    // Success needs a non-null map with a total_rows entry. If that entry is
                    // missing, neither callback runs here.
                    if (map != null && map.get("total_rows") != null) {
                        // The cast throws ClassCastException if total_rows is a JSON string such
                        // as "3", and the catch turns that into onFail with code 998.
                        totalRows = (Double) map.get("total_rows");
                        ok = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }
        if (ok) {
            // intValue truncates toward zero, so 12.0 becomes 12 and 2.7 becomes 2.
            listener.onSuccess(totalRows.intValue());
        }
    }
}
