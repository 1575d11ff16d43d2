/*
 * Issues two requests for an activity identified by activityId. Each sends that id with the
 * retailer number and tags the call with the caller's requestCode, which lets one callback tell
 * the replies apart. getCpList also sends fromSource and expects an ExchangePurchaseBean;
 * checkCpStatus expects a plain FNResponse.
 */
package app.purchase.request;

import android.app.Activity;

import com.fn.b2b.base.config.bean.FNResponse;
import com.fn.b2b.main.purchase.bean.ExchangePurchaseBean;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

public class CpLoader {

    public void getCpList(Activity activity, String activityId, int fromSource, int requestCode, CallbackAdapter callback) {
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("activity_id", activityId);
        paramMap.put("from_source", fromSource);
        paramMap.put("rt_no", AppUtils.getRetailerNo());
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getCpList);
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(ExchangePurchaseBean.class);
        requestParams.setCallback(callback);
        requestParams.setRequestCode(requestCode);
        // The request is built and run in one step with no reference kept, so these calls cannot
        // be cancelled through this class.
        requestParams.build(activity).execute();
    }

    public void checkCpStatus(Activity activity, String activityId, int requestCode, CallbackAdapter callback) {
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("activity_id", activityId);
        paramMap.put("rt_no", AppUtils.getRetailerNo());
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.checkCpStaus);
        requestParams.setExtraParams(paramMap);
        requestParams.setResponseType(FNResponse.class);
        requestParams.setCallback(callback);
        requestParams.setRequestCode(requestCode);
        // As with the list call, only the callback and the request code identify this reply.
        requestParams.build(activity).execute();
    }
}
