/*
 * Loads refund data for an order item: the detail of one return and the refund list. Each call
 * builds a request against the stored Activity, also tags the request with it, and sends two keys
 * with the callback set on the params.
 */
package app.order3;

import android.app.Activity;

import com.fn.b2b.main.order.bean.OrderRefundListBean;
import com.fn.b2b.main.order.bean.RefundDetailBean;

import app.cache.CallbackAdapter;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

import collection.ParamMap;

public class RefundApi {
    /**
     * Public and mutable; each call reads it anew, so replacing it changes the activity later
     * requests use.
     */
    public Activity activity;

    public RefundApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends return_no and item_no; the reply is parsed as RefundDetailBean.
     */
    public void loadRefundDetail(String returnNo, String itemNo, CallbackAdapter<RefundDetailBean> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.getReturnItemDetail);
        params.setCallback(callback);
        params.setResponseType(RefundDetailBean.class);
        params.setTag(activity);
        ParamMap<String, Object> extraParams = new ParamMap<>(2);
        extraParams.put("return_no", returnNo);
        extraParams.put("item_no", itemNo);
        params.setExtraParams(extraParams);
        params.build(activity).execute();
    }

    /**
     * Keyed by trade_no instead of return_no; the reply is parsed as OrderRefundListBean.
     */
    public void loadRefundItems(String tradeNo, String itemNo, CallbackAdapter<OrderRefundListBean> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.getReturnItemInfo);
        params.setCallback(callback);
        params.setResponseType(OrderRefundListBean.class);
        params.setTag(activity);
        ParamMap<String, Object> extraParams = new ParamMap<>(2);
        extraParams.put("trade_no", tradeNo);
        extraParams.put("item_no", itemNo);
        params.setExtraParams(extraParams);
        params.build(activity).execute();
    }
}
