/*
 * Loads the frequently bought goods list from getRegularlyBuy as a List of OftenGoodModel. Unlike
 * the other tasks here, it parses the raw result body rather than apiResult.getData(). It then
 * walks data.goodsList with org.json before handing that array text to Gson. Code 1001 is treated
 * as success with a null list, so the listener must accept onSuccess(null).
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.often.OftenGoodModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetRegularlyBuyHttpClient extends BaseAsyncTask {
    public GetRegularlyBuyHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getRegularlyBuy";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        List<OftenGoodModel> data = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                JSONObject jsonObject = new JSONObject(result);
                // This throws a JSONException if data is not an object or goodsList is missing,
                // for example a body whose data is {"total":0}. The catch then reports onFail with
                // 998.
                String list = jsonObject.getJSONObject("data").getString("goodsList");
                Type listModelType = new TypeToken<ArrayList<OftenGoodModel>>() {
                }.getType();
                data = new Gson().fromJson(list, listModelType);
                doit = true;
            } else if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 1001) {
                data = null;
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (doit) {
            listener.onSuccess(data);
        }
    }
}
