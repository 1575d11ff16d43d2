/*
 * Builds and runs the credit account API requests. Each fetch method takes its endpoint from the
 * net config, adds any extra params, sets the response bean type and the caller's callback, then
 * builds the request against the activity and executes it. All three methods store their request
 * in one field, so cancel releases only the most recent one.
 */
package credit;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.credit.bean.CreditBean;
import com.fn.b2b.main.credit.bean.HistoryAccountBean;
import com.fn.b2b.main.credit.bean.MyAccountBean;
import collection.ParamMap;

public class CreditAccountLoader {

    /**
     * Last request built by any fetch method; null until the first fetch.
     */
    private ApiRequest request;

    public CreditAccountLoader() {
    }

    /**
     * Does nothing before the first fetch.
     */
    public void cancel() {
        if (request != null) {
            request.release();
        }
    }

    public void fetchCreditAmount(Activity activity, CallbackAdapter<CreditBean> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getCreditAmountDetail);
        params.setExtraParams(new ParamMap<>());
        params.setResponseType(CreditBean.class);
        params.setCallback(callback);
        request = params.build(activity);
        request.execute();
    }

    public void fetchCreditBillDetail(Activity activity, int page, int pageSize, String bill_id, boolean isCurrentBillOnly, CallbackAdapter<MyAccountBean> callback) {
        ParamMap<String, Object> extraParams = new ParamMap<>();
        extraParams.put("page", page);
        extraParams.put("page_size", pageSize);
        extraParams.put("bill_id", bill_id);

        // The flag is sent as "1" only when true; when false the key is left out entirely rather
        // than sent as "0".
        if (isCurrentBillOnly) {
            extraParams.put("isCurrentBillOnly", "1");
        }

        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getCreditBillDetail);
        params.setExtraParams(extraParams);
        params.setResponseType(MyAccountBean.class);
        params.setCallback(callback);
        request = params.build(activity);
        request.execute();
    }

    public void fetchHistoryCreditBills(Activity activity, CallbackAdapter<HistoryAccountBean> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getHistoryCreditBills);
        params.setExtraParams(new ParamMap<>());
        params.setResponseType(HistoryAccountBean.class);
        params.setCallback(callback);
        request = params.build(activity);
        request.execute();
    }

}
