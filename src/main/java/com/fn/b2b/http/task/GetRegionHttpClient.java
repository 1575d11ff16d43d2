/*
 * Fetches region entries through getRegion as a List of RegionModel. Code 0 triggers a debug log
 * of the data string and then a Gson parse. A null list after that is turned into onFail with 998,
 * so the listener only sees onSuccess with a non-null list.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.user.RegionModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetRegionHttpClient extends BaseAsyncTask {
    public GetRegionHttpClient(HttpListener httpListener) {
        super(httpListener);
        // Clears the base task's valid-token flag in the constructor, before the task can run.
        // GetSortedProvinceHttpClient does the same.
        setValidToken(false);
    }

    @Override
    protected String getUrlKey() {
        return "getRegion";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        List<RegionModel> data = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                // The log tag is the class's package name, com.fn.b2b.http.task.
                Log.d(this.getClass().getPackage().getName(), "" + apiResult.getData());
                Type type = new TypeToken<ArrayList<RegionModel>>() {
                }.getType();
                data = new Gson().fromJson(apiResult.getData(), type);
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (doit) {
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }
}
