/*
 * Sends setCartItemStatus and parses the code-0 data into a CartModel for onSuccess. Success needs
 * a non-null model; a null model produces no callback at all. An exception gives onFail with code
 * 998 and the data_exception text.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.cart.CartModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

/**
 * 设置商品的选中状态HttpClient
 */
public class SetCartItemStatusHttpClient extends BaseAsyncTask {

    public SetCartItemStatusHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "setCartItemStatus";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        CartModel cartModel = null;
        boolean isTrue = false;

        try {
            if (apiResult.getApiResponse() != null
                    && apiResult.getApiResponse().getCode() == 0) {
                // Null or empty data yields a null model here, which keeps isTrue false.
                cartModel = new Gson().fromJson(apiResult.getData(), CartModel.class);
                if (cartModel != null) {
                    isTrue = true;
                }
            }
        } catch (Exception e) {
            isTrue = false;
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }

        if (isTrue) {
            listener.onSuccess(cartModel);
        }
    }
}
