/*
 * Shared instance that sends invoice confirm and submit requests. It keeps the latest
 * PendingRequest of each so that cancelRequests can stop them. Each new request overwrites its
 * stored handle. cancelRequests cancels and clears whichever handles are set.
 */
package invoice3;

import android.app.Activity;

import com.fn.b2b.main.invoice.bean.InvoiceConfirmBean;
import com.fn.b2b.main.invoice.bean.InvoiceExhibitionSubmitBean;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import java.util.List;

import lib.core.utils.StringUtils;
import collection.ParamMap;

/**
 * 开票相关请求
 */
public final class InvoiceRequestManager {
    /**
     * Only the most recent handle of each kind is kept, so an earlier request still running can no
     * longer be cancelled from here.
     */
    private PendingRequest confirmRequest;
    private PendingRequest submitRequest;

    private InvoiceRequestManager() { }

    public static InvoiceRequestManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Fields are set to null after cancelling, so a second call finds nothing and does nothing.
     */
    public void cancelRequests() {
        if (!StringUtils.isNull(confirmRequest)) {
            confirmRequest.cancel();
            confirmRequest = null;
        }
        if (!StringUtils.isNull(submitRequest)) {
            submitRequest.cancel();
            submitRequest = null;
        }
    }

    /**
     * Builds the same confirm request as InvoiceOrderRequester.requestConfirm, but stores the
     * handle for cancelRequests.
     */
    public void requestConfirm(Activity activity, List<String> tradeNoList, CallbackAdapter
            callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("trade_no_list", tradeNoList);

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.confirmInvoice);
        requestParams.setExtraParams(params);
        requestParams.setSkipParams(false);
        requestParams.setResponseType(InvoiceConfirmBean.class);
        requestParams.setCallback(callback);
        confirmRequest = requestParams.build(activity).execute();
    }

    /**
     * Same steps as requestConfirm, but aimed at the submitInvoice endpoint and parsed as
     * InvoiceExhibitionSubmitBean.
     */
    public void requestSubmit(Activity activity, List<String> tradeNoList, CallbackAdapter
            callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("trade_no_list", tradeNoList);

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.submitInvoice);
        requestParams.setExtraParams(params);
        requestParams.setSkipParams(false);
        requestParams.setResponseType(InvoiceExhibitionSubmitBean.class);
        requestParams.setCallback(callback);
        // Overwrites any earlier submit handle; a submit that is still running becomes unreachable
        // for cancelRequests.
        submitRequest = requestParams.build(activity).execute();
    }

    private static class InstanceHolder {
        private static InvoiceRequestManager instance = new InvoiceRequestManager();
    }
}
