/*
 * Fetches the province list through getSortedProvince as a List of ProvinceModel. As in
 * GetRegionHttpClient, the base task's valid-token flag is cleared in the constructor. Only code 0
 * leads to parsing. Unlike GetRegionHttpClient, a null parse result is still passed to onSuccess
 * rather than turned into onFail, and parse exceptions end in onFail with 998.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.user.ProvinceModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetSortedProvinceHttpClient extends BaseAsyncTask {
    public GetSortedProvinceHttpClient(HttpListener httpListener) {
        super(httpListener);
        setValidToken(false);
    }

    @Override
    protected String getUrlKey() {
        return "getSortedProvince";
    }

    @Override
    protected void onPostExecute(final String result) {

        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        List<ProvinceModel> orderResult = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                // The ArrayList TypeToken keeps the element type, so Gson builds ProvinceModel
                // objects instead of generic maps.
                Type listModelType = new TypeToken<ArrayList<ProvinceModel>>() {
                }.getType();
                orderResult = new Gson().fromJson(apiResult.getData(), listModelType);
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (doit) {
            listener.onSuccess(orderResult);
        }
    }
}
