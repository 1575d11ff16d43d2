/*
 * Adds an item to the cart through the "addCart" endpoint and reports the cart's new total row
 * count. It calls onSuccess with an ApiModel holding the response header and the count only when
 * the code is 0 and the data contains "total_rows".
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.ApiModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

import java.util.Map;

public class AddCartHttpClient extends BaseAsyncTask {

    public AddCartHttpClient(HttpListener listener) {
        super(listener);
    }

    @Override
    protected String getUrlKey() {
        return "addCart";
    }

    @Override
    protected void onPostExecute(String apiResult) {
        boolean valid = false;
        int totalRow = 0;
        ApiResult result = handlePostExecute(apiResult);


        try {
            if(result.getApiResponse() != null){
                if(result.getApiResponse().getCode() == 0){

                    Gson gson = new Gson();
                    // Gson decodes an untyped JSON object into a Map whose numbers are Doubles,
                    // which is why the value below is cast to Double first.
                    Map map = gson.fromJson(result.getData(), Map.class);
                    if(map != null){
                        if(map.get("total_rows") != null)
                        {
                            double num = (Double)map.get("total_rows");
                            // Truncates toward zero; for example, 3.0 becomes 3.
                            totalRow = (int)num;
                            valid = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A parse or cast failure reports code 998; valid stays false, so onSuccess is not
            // also called.
            Log.d("HTTP_TAG", ex.getMessage(), ex);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }


        // A non-zero code, missing data or a missing "total_rows" leaves valid false, and this
        // method then fires no callback.
        if(valid) {
            ApiModel model = new ApiModel();
            model.setApiResponse(result.getApiResponse());
            model.setData(totalRow);
            listener.onSuccess(model);
        }
    }
}
