/*
 * Loads a product's info and its recommendation list. Every built request is added to the requests
 * list, which lets cancelAll release both calls. The single request field tracks only the
 * item-info call.
 */
package app.purchase.request;

import android.app.Activity;

import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.purchase.bean.DetailRecommendList;

import java.util.ArrayList;
import java.util.List;

import app.cache.CallbackAdapter;
import lib.core.utils.StringUtils;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 商品信息
 */
public class ItemInfoLoader {

    private ApiRequest request;

    /**
     * Sized for two calls, but it only grows: each load adds an entry and nothing is removed. As a
     * result, cancelAll releases every request this loader has made.
     */
    private List<ApiRequest> requests = new ArrayList<>(2);

    public ItemInfoLoader() {

    }

    /**
     * Releases each tracked request; the list keeps its entries afterwards.
     */
    public void cancelAll() {
        if (!StringUtils.isEmptyList(requests)) {
            for (ApiRequest request : requests) {
                request.release();
            }
        }
    }

    /**
     * 获取商品信息
     */
    public void loadItemInfo(Activity activity, ParamMap<String, Object> params, CallbackAdapter<ItemInfoBean> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getItemInfo);
        requestParams.setResponseType(ItemInfoBean.class);
        requestParams.setExtraParams(params);
        requestParams.setCallback(callback);
        request = requestParams.build(activity);
        requests.add(request);
        if (request != null) request.execute();
    }

    /**
     * 获取商品推荐信息
     */
    public void loadDetailRecommend(Activity activity, ParamMap<String, Object> params, CallbackAdapter<DetailRecommendList> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.detailRecommendList);
        requestParams.setResponseType(DetailRecommendList.class);
        requestParams.setExtraParams(params);
        requestParams.setCallback(callback);
        // Kept in a local variable, so the request field still refers to the last item-info call.
        ApiRequest drRequest = requestParams.build(activity);
        requests.add(drRequest);
        drRequest.execute();
    }

}
