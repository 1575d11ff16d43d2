/*
 * Fetches the SupCategory list under the getSupCategory URL key and gives it to the listener as a
 * List of SupCategory. onPostExecute unwraps the reply through handlePostExecute and parses the
 * data only when the response code is 0. If any step throws, it reports onFail with code 998
 * instead.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.http.model.SupCategory;
import com.fn.b2b.utils.GsonUtil;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class GetSupCategoryHttpClient extends BaseAsyncTask{
    public GetSupCategoryHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getSupCategory";
    }

    @Override
    protected void onPostExecute(String result) {

        ApiResult apiResult = handlePostExecute(result);
        boolean isTrue = false;
        // Starts empty, so a code-0 reply whose data is an empty array still reaches onSuccess
        // with an empty list.
        List<SupCategory> supCategorys = new ArrayList<>();
        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                isTrue = true;
                List<LinkedTreeMap> list = GsonUtil.GsonToList(apiResult.getData(), LinkedTreeMap.class);
                for(LinkedTreeMap map : list){
                    // Each element arrives as a generic map, so it is written back to JSON and
                    // read again as a SupCategory. One bad element throws, and the whole list is
                    // dropped in favour of onFail.
                    SupCategory sc = GsonUtil.GsonToBean(new Gson().toJson(map) ,SupCategory.class);
                    supCategorys.add(sc);
                }
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (isTrue) {
            listener.onSuccess(supCategorys);
        }
    }
}
