/*
 * Loads the regularly-bought list for the signed-in user's store. Each load first releases and
 * clears the previous request before building a new one. The result reaches the caller's callback
 * tagged with the caller's requestCode.
 */
package app.purchase.request;

import android.app.Activity;

import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.main.purchase.bean.OftenBuyBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;

/**
 * 常购清单
 */
public class RegularlyBuyLoader {

    private ApiRequest request;

    private ParamMap<String, Object> buildParams() {
        ParamMap<String, Object> params = new ParamMap<>();
        UserInfoModel info = UserSession.getInstance().getUserInfo();
        // Without user info, st_in_no is sent as null; order_type is always 1.
        params.put("st_in_no", info != null ? info.getSt_in_no() : null);
        params.put("order_type", 1);
        return params;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        if (request != null) {
            request.release();
            // Clearing the field makes a repeated cancel do nothing.
            request = null;
        }
    }

    /**
     * 请求常购清单接口数据
     */
    public void loadRegularlyBuy(Activity activity, int requestCode, CallbackAdapter<OftenBuyBean> callback) {
        // Releases any earlier request before starting the new one.
        cancel();

        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getRegularlyBuy);
        requestParams.setExtraParams(buildParams());
        requestParams.setResponseType(OftenBuyBean.class);
        requestParams.setCallback(callback);
        requestParams.setRequestCode(requestCode);
        request = requestParams.build(activity);
        request.execute();
    }

}
