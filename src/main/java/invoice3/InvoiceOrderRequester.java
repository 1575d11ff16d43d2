/*
 * Shared instance that sends invoice order requests: confirming a list of trade numbers, and
 * fetching orders for a settlement time range. Neither method returns the PendingRequest, so
 * callers get no handle to cancel with. Results arrive only through the typed callback passed in.
 */
package invoice3;

import android.app.Activity;

import com.fn.b2b.main.invoice.bean.InvoiceConfirmBean;
import com.fn.b2b.main.invoice.bean.InvoiceOrderBean;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import java.util.List;

import lib.core.utils.StringUtils;
import collection.ParamMap;

/**
 * 开票订单
 */
public final class InvoiceOrderRequester {
    private InvoiceOrderRequester() { }

    public static InvoiceOrderRequester getInstance() {
        return InstanceHolder.instance;
    }

    public void requestConfirm(Activity activity, List<String> tradeNoList,
                               CallbackAdapter<InvoiceConfirmBean> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.confirmInvoice);
        ParamMap<String, Object> extraParams = new ParamMap<>();
        // The whole list is sent under one key, trade_no_list.
        extraParams.put("trade_no_list", tradeNoList);
        params.setExtraParams(extraParams);
        params.setSkipParams(false);
        params.setResponseType(InvoiceConfirmBean.class);
        params.setCallback(callback);
        params.build(activity).execute();
    }

    /**
     * Either time bound may be empty; resolveQueryType records whether any range was given.
     */
    public void requestOrderList(Activity activity, String settlementTimeStart, String
            settlementTimeEnd, CallbackAdapter<InvoiceOrderBean> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.getInvoiceOrderList);
        ParamMap<String, Object> extraParams = new ParamMap<>();
        extraParams.put("settlement_time_start", settlementTimeStart);
        extraParams.put("settlement_time_end", settlementTimeEnd);
        params.setExtraParams(extraParams);
        params.setSkipParams(false);
        params.setResponseType(InvoiceOrderBean.class);
        params.setCallback(callback);
        // The request code is 0 when both bounds are empty and 1 otherwise. For example, a start
        // date with an empty end gives 1.
        params.setRequestCode(resolveQueryType(settlementTimeStart, settlementTimeEnd));
        // Toasts are turned off only for the order list request, not for confirm.
        params.setSuppressToast(true);
        params.build(activity).execute();
    }

    /**
     * Each bound is checked with StringUtils.isEmpty, and only two empty bounds count as an
     * unfiltered query.
     */
    private int resolveQueryType(String settlementTimeStart, String settlementTimeEnd) {
        if (StringUtils.isEmpty(settlementTimeStart) && StringUtils.isEmpty
                (settlementTimeEnd)) {
            return 0;
        }
        return 1;
    }

    private static class InstanceHolder {
        private final static InvoiceOrderRequester instance = new InvoiceOrderRequester();
    }
}
