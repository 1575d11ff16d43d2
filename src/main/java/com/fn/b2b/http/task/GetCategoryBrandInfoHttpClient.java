/*
 * Handles the reply to the getCategoryBrandInfo request. It deserializes the data part into a
 * CategoryBrandModel with Gson and gives it to the listener. Success is decided by response code 0
 * alone, so the model handed on may be null when data is empty.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.goodslist.CategoryBrandModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCategoryBrandInfoHttpClient extends BaseAsyncTask {

    public GetCategoryBrandInfoHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getCategoryBrandInfo";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        CategoryBrandModel categoryBrandModel = null;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    Gson gson = new Gson();
                    // For a non-generic class like this one, the TypeToken resolves to the same
                    // Type as CategoryBrandModel.class.
                    Type type = new TypeToken<CategoryBrandModel>(){}.getType();
                    categoryBrandModel = gson.fromJson(apiResult.getData(), type);
                    ok = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Exceptions while reading or parsing the response are reported as code 998 with the
            // network_suck text.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (ok) {
            listener.onSuccess(categoryBrandModel);
        }
    }
}
