/*
 * Fetches one station address by its numeric id and hands the result to the caller's callback as a
 * StoreMultiInfoBean. The built request is stored in infoRequest before execute is called.
 */
package app.center;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.ApiRequest.RequestParams;
import app.request.NetConfigProvider;

import com.fn.b2b.main.center.bean.StoreMultiInfoBean;

import collection.ParamMap;

public class StationAddrInfoApi {

    private ApiRequest infoRequest;

    public void loadStationAddressInfo(int id, Activity context, CallbackAdapter<StoreMultiInfoBean> callback) {
        RequestParams request = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.stationAddrGetAddrInfo);
        ParamMap<String, Object> map = new ParamMap<>();
        // The id goes in as an Integer, not as a string like the page values in the rebate
        // requests.
        map.put("id", id);
        request.setExtraParams(map);
        request.setResponseType(StoreMultiInfoBean.class);
        request.setCallback(callback);
        infoRequest = request
                .build(context);
        infoRequest.execute();
    }

}
