/*
 * Sends invoice detail and invoice page requests from one shared instance. Each method puts its
 * arguments into a ParamMap, points RequestParams at an endpoint from the current net config, and
 * sets the bean type to parse and the callback. It then builds and executes the request, returning
 * the PendingRequest so the caller can cancel it.
 */
package invoice3;

import android.app.Activity;

import com.fn.b2b.main.invoice.bean.InvoiceDetailBean;
import com.fn.b2b.main.invoice.bean.InvoicePageOrText;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import java.util.Observable;

import collection.ParamMap;

public final class InvoiceDetailRequester extends Observable {
    private InvoiceDetailRequester() { }

    /**
     * The instance is created when InstanceHolder is first loaded, and class initialisation makes
     * that happen once.
     */
    public static InvoiceDetailRequester getInstance() {
        return InstanceHolder.instance;
    }

    public PendingRequest requestDetail(Activity activity, String requestNo, CallbackAdapter
                                                                                     callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        // requestNo is sent under the key request_no.
        params.put("request_no", requestNo);

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.getInvoiceDetail);
        requestParams.setExtraParams(params);
        // Only this method tags the request with the requester and sets debug mode to false.
        requestParams.setTag(this);
        requestParams.setDebugMode(false);
        requestParams.setResponseType(InvoiceDetailBean.class);
        requestParams.setCallback(callback);
        return requestParams.build(activity).execute();
    }

    /**
     * 订单数据或者开票文案
     */
    public PendingRequest requestFirstPageText(Activity activity, String type, String tradeNo,
                                               CallbackAdapter callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("type", type);
        params.put("trade_no", tradeNo);

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.invoiceFirstPageText);
        requestParams.setExtraParams(params);
        requestParams.setResponseType(InvoicePageOrText.class);
        requestParams.setCallback(callback);
        return requestParams.build(activity).execute();
    }

    /**
     * Takes no activity, unlike the other two methods.
     */
    public PendingRequest requestRedirectPage(String tradeNo, CallbackAdapter callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("trade_no", tradeNo);

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider
                .getNetConfig().wirelessAPI.invoiceRedirectPage);
        requestParams.setExtraParams(params);
        requestParams.setResponseType(InvoicePageOrText.class);
        requestParams.setCallback(callback);
        // build receives null here instead of an activity.
        return requestParams.build(null).execute();
    }

    private static final class InstanceHolder {
        private static InvoiceDetailRequester instance = new InvoiceDetailRequester();
    }
}
