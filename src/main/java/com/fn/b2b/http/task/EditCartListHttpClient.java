/*
 * Handles the reply to the editCartList request. It deserializes the data part into a CartModel
 * with Gson and hands that model to the listener. Success needs both response code 0 and a
 * non-null model.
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

public class EditCartListHttpClient extends BaseAsyncTask {

    public EditCartListHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "editCartList";
    }

    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean ok = false;
        CartModel cartModel = null;
        try {
            if (apiResult.getApiResponse() != null) {
                int code = apiResult.getApiResponse().getCode();
                if (code == 0) {
                    Gson gson = new Gson();
                    cartModel = gson.fromJson(apiResult.getData(), CartModel.class);
                    // Gson returns null for null or empty input, so that case is not counted as
                    // success. Malformed JSON throws instead and reaches the catch.
                    if (cartModel != null) {
                        ok = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            // Parse errors are reported with code 998 and the data_exception text.
            listener.onFail(998, x.app().getString(R.string.data_exception));
        }
        if (ok) {
            listener.onSuccess(cartModel);
        }
    }
}
