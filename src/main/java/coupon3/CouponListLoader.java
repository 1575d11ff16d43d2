/*
 * Requests one page of the current user's coupons for a given status value. The list endpoint
 * comes from the shared network config. The parameters combine the session's rtNo with the status,
 * a fixed page size and the page number, and the CouponListBean response goes to the caller's
 * callback.
 */
package coupon3;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;
import com.fn.b2b.main.coupon.bean.CouponListBean;
import collection.ParamMap;

/*  Loader for coupon list.
* */
public class CouponListLoader {

    private ApiRequest request;


    /**
     * rtNo is read from the session singleton on every call, so a change of session shows up on
     * the next load.
     */
    private ParamMap<String, Object> buildParams(int status, int page){
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rtNo",
                UserSession.getInstance().getRtNo());
        params.put("status", status);
        // Page size is fixed at ten and sent as a string, while status and pageNo are sent as
        // ints.
        params.put("pageSize", "10");
        params.put("pageNo", page);

        return params;
    }

    private String listUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getAllCouponsList;
    }

    public void load(Activity activity , int status, int page, CallbackAdapter callback) {

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(listUrl());

        requestParams.setExtraParams(buildParams(status, page));
        requestParams.setResponseType(CouponListBean.class);

        requestParams.setCallback(callback);

        // The built request replaces any earlier one held in request before it is executed.
        request = requestParams.build(activity);
        request.execute();
    }
}
