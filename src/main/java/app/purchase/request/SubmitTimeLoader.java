/*
 * Fetches the selectable delivery dates for a set of items and hands the SubmitTimeBean result to
 * the callback. The built request is kept so cancel can release it.
 */
package app.purchase.request;

import android.app.Activity;

import com.fn.b2b.main.purchase.bean.SubmitTimeBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 送货时间
 */
public final class SubmitTimeLoader {

    private ApiRequest request;

    public void cancel() {
        if (request != null) request.release();
    }

    public void loadSubmitTime(Activity activity, String itemNos, CallbackAdapter<SubmitTimeBean> callback) {
        ApiRequest.RequestParams requestParams =  new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getSelDateList);
        ParamMap<String, Object> params = new ParamMap<>();
        // itemNos is sent unchanged as a single string under sel_date_item_nos.
        params.put("sel_date_item_nos", itemNos);
        requestParams.setExtraParams(params);
        requestParams.setResponseType(SubmitTimeBean.class);
        request = requestParams.build(activity);
        request.setCallback(callback);
        request.execute();
    }
}
