/*
 * Checks and confirms pre-sale for an item; both calls send the item number and the retailer
 * number. The confirmed flag is shared between them: a check reporting status 1 or a confirm
 * reporting status 0 sets it, and later confirmPresell calls then return at once. onChecked fires
 * after every confirm reply, but after a check only when its status is 1. Both calls store their
 * request in one field, so cancel releases the latest.
 */
package app.purchase.request;

import android.app.Activity;

import com.fn.b2b.main.purchase.bean.CheckPreSellBean;
import com.fn.b2b.main.purchase.bean.ConfirmPreSellBean;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 预售
 */
public class PresellChecker {

    private ApiRequest request;

    /**
     * Never cleared in this class, so once it turns true this instance sends no more confirm
     * requests.
     */
    private boolean confirmed = false;

    public void cancel() {
        if (request != null) request.release();
    }

    public void confirmPresell(Activity activity, String itemNo, PresellCallback presellCallback) {
        if (confirmed) {
            return;
        }
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.detailAddPresell);
        requestParams.setResponseType(ConfirmPreSellBean.class);

        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("item_no", itemNo);
        paramMap.put("rt_no", AppUtils.getRetailerNo());
        requestParams.setExtraParams(paramMap);

        requestParams.setCallback(new CallbackAdapter<ConfirmPreSellBean>() {

            @Override
            public void onError(int resultCode, int requestCode, String errorMsg) {
                super.onError(resultCode, requestCode, errorMsg);
            }

            @Override
            public void onValue(int requestCode, ConfirmPreSellBean confirmPreSellBean) {
                // Confirm treats status 0 as success, while checkPresell treats 1 as success. Here
                // onChecked is called whatever the status is.
                if (confirmPreSellBean.status == 0) {
                    confirmed = true;
                }
                if (presellCallback != null) {
                    presellCallback.onChecked();
                }
            }
        });
        request = requestParams.build(activity);
        if (request != null) request.execute();
    }

    public void checkPresell(Activity activity, String itemNo, PresellCallback presellCallback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.detailCheckPresell);
        requestParams.setResponseType(CheckPreSellBean.class);

        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("item_no", itemNo);
        paramMap.put("rt_no", AppUtils.getRetailerNo());
        requestParams.setExtraParams(paramMap);

        requestParams.setCallback(new CallbackAdapter<CheckPreSellBean>() {

            @Override
            public void onValue(int requestCode, CheckPreSellBean checkPreSellBean) {
                super.onValue(requestCode, checkPreSellBean);
                // Status 1 marks the item confirmed and also, in the test below, triggers
                // onChecked; any other status changes nothing.
                if (1 == checkPreSellBean.status) {
                    confirmed = true;
                }

                if (1 == checkPreSellBean.status) {
                    if (presellCallback != null) {
                        presellCallback.onChecked();
                    }
                }
            }
        });
        request = requestParams.build(activity);
        if (request != null) request.execute();
    }

    /**
     * Single-method callback fired when a confirm reply arrives or a check passes.
     */
    public interface PresellCallback {

        void onChecked();
    }

}
