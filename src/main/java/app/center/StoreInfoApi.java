/*
 * Loads the store's profile into a StoreInfo, and lets callers cancel that load or stamp a bean
 * with the session's user status. loadStoreInfo keeps the built request in infoRequest, which
 * cancelRequest releases. Calling cancel before any load does nothing.
 */
package app.center;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.ApiRequest.RequestParams;
import app.request.NetConfigProvider;
import app.request.UserSession;

import com.fn.b2b.main.common.bean.StoreInfo;

import collection.ParamMap;

public class StoreInfoApi {

    /** 当前个人信息页面的请求Api */
    private ApiRequest infoRequest;

    public void cancelRequest() {
        if (infoRequest != null) {
            infoRequest.release();
        }
    }

    /** 店铺个人信息 */
    public void loadStoreInfo(Activity context, CallbackAdapter<StoreInfo> callback) {
        RequestParams request = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getStoreInfo);
        request.setExtraParams(new ParamMap<>());
        request.setResponseType(StoreInfo.class);
        request.setCallback(callback);
        infoRequest = request
                .build(context);
        infoRequest.execute();
    }

    /** 设置店铺状态 */
    public void applyStatus(StoreInfo storeInfo){
        // The status comes from UserSession, not from any response, and it overwrites whatever
        // status the bean already holds.
        int w3_status = UserSession.getInstance().getUserStatus();
        storeInfo.setStatus(w3_status);
    }
}
