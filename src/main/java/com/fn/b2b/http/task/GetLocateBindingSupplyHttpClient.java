/*
 * Looks up the supplier bound to the user's location under the getLocateBindingSupply key and
 * converts the data of a code 0 reply into an RtModel. A null model is turned into a failure
 * callback, so onSuccess never receives null from this method.
 */
package com.fn.b2b.http.task;

import android.util.Log;

import com.fn.b2b.R;
import com.fn.b2b.http.BaseAsyncTask;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.model.ApiResult;
import com.fn.b2b.model.user.RtModel;
import com.fn.lib.core.xutils.x;
import com.google.gson.Gson;

/**
 * 获取定位绑定的供货商
 */
public class GetLocateBindingSupplyHttpClient extends BaseAsyncTask {

    /**
     * 构造方法
     *
     * @param listener 回调接口
     */
    public GetLocateBindingSupplyHttpClient(HttpListener listener) {
        super(listener);
    }

    /**
     * 获取地址
     */
    @Override
    protected String getUrlKey() {
        return "getLocateBindingSupply";
    }

    /**
     * 执行后回调
     *
     * @param result 返回的结果
     */
    @Override
    protected void onPostExecute(String result) {
        ApiResult apiResult = handlePostExecute(result);
        RtModel rtModel = null;
        boolean success = false;
        try {
            if (apiResult.getApiResponse() != null && apiResult.getApiResponse().getCode() == 0) {
                // Logs the raw data, using the package name as the tag, before parsing; the string
                // concatenation turns a null data value into the text null instead of passing null
                // to Log.
                Log.d(this.getClass().getPackage().getName(), "" + apiResult.getData());
                Gson gson = new Gson();
                rtModel = gson.fromJson(apiResult.getData(), RtModel.class);
                success = true;
            }
        } catch (Exception e) {
            Log.d("HTTP_TAG", e.getMessage(), e);
            listener.onFail(998, x.app().getString(R.string.network_suck));
        }

        if (success) {
            if (rtModel != null) {
                listener.onSuccess(rtModel);
            } else {
                // An empty payload and a parse exception both end in the same 998 network-error
                // callback.
                listener.onFail(998, x.app().getString(R.string.network_suck));
            }
        }
    }
}
