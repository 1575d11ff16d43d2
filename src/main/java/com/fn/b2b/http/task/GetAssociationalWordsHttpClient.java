/*
 * Handles the reply to the getAssociationalWords request. It deserializes the data part into a
 * SearchAssociationalModel and gives it to the listener. Response code 0 alone marks success, so
 * the model passed on can be null when the data is empty.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.goodslist.SearchAssociationalModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAssociationalWordsHttpClient extends BaseAsyncTask {

    public GetAssociationalWordsHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "getAssociationalWords";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        SearchAssociationalModel wordsModel = null;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    Gson gson = new Gson();
                    // For a non-generic class, this TypeToken yields the same Type as
                    // SearchAssociationalModel.class, so either form works with fromJson.
                    Type type = new TypeToken<SearchAssociationalModel>(){}.getType();
                    wordsModel = gson.fromJson(apiResult.getData(), type);
                    ok = true;
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Parse or read failures are reported as code 998 with the network_suck text, while
            // the cart tasks in this package use data_exception.
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }
        if (ok) {
            listener.onSuccess(wordsModel);
        }
    }
}
