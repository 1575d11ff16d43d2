/*
 * Runs a goods search through getSearchGoodsList and returns one GoodsListModel page to the
 * listener. With code 0 the data string is mapped by Gson, and a null or empty data string gives
 * onSuccess(null). A parse exception gives onFail with 998 and no onSuccess. Other codes produce
 * no listener call here.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.goodslist.GoodsListModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetSearchGoodsListHttpClient extends BaseAsyncTask {

    public GetSearchGoodsListHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getSearchGoodsList";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        GoodsListModel pageGoodsModel = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                // The TypeToken names a non-generic class, so it gives the same Type as
                // GoodsListModel.class.
                Type listPageModelType = new TypeToken<GoodsListModel>() {
                }.getType();
                pageGoodsModel = new Gson().fromJson(apiResult.getData(), listPageModelType);
                doit = true;
            }
        } catch (Exception ex) {
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (doit) {
            listener.onSuccess(pageGoodsModel);
        }
    }
}
