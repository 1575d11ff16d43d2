/*
 * Loads the goods of one order from the getOrderItemsByTradeNo call as a List of
 * OrderItemGoodsModel. The data string is first opened with org.json to pull out its "list"
 * member. Only that member is handed to Gson, using a TypeToken for ArrayList, since a plain class
 * literal cannot carry the element type.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.order.OrderItemGoodsModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetOrderItemsByTradeNoHttpClient extends BaseAsyncTask {
    public GetOrderItemsByTradeNoHttpClient(HttpListener httpListener) {
        super(httpListener);
    }

    @Override
    protected String getUrlKey() {
        return "getOrderItemsByTradeNo";
    }

    @Override
    protected void onPostExecute(final String result) {
        ApiResult apiResult = handlePostExecute(result);
        boolean doit = false;
        List<OrderItemGoodsModel> orderResult = null;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                JSONObject jsonObject = new JSONObject(apiResult.getData());
                // getString throws a JSONException when "list" is absent, and the catch turns it
                // into onFail with 998. For example, data {"count":2} ends there rather than in
                // onSuccess.
                String list = jsonObject.getString("list");

                Type listModelType = new TypeToken<ArrayList<OrderItemGoodsModel>>() {
                }.getType();
                orderResult = new Gson().fromJson(list, listModelType);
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
