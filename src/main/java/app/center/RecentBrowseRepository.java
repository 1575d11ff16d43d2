package app.center;

import android.app.Activity;

import com.fn.b2b.main.center.bean.RecentBrowseGoodsListBean;

import java.util.ArrayList;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.common.AppUtils;
import app.common.StringUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * Repository for loading recent browse goods list.
 */
public class RecentBrowseRepository {

    /**
     * Join the item numbers and drop the last character of the joined string.
     */
    private String joinItemNos(ArrayList<String> itemLists) {
        // An empty list returns "" at once, so it never reaches substring.
        if (itemLists.size() <= 0) return "";
        String joined = StringUtils.joinList(itemLists);
        // Drops exactly one trailing character of the joined text, so a non-empty list must join
        // to at least one character.
        return joined.substring(0, joined.length() - 1);
    }

    /**
     * Build request params.
     */
    private ParamMap<String, Object> buildParams(String retailerNo, ArrayList<String> goodsIdTagList) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", retailerNo);
        params.put("item_nos", joinItemNos(goodsIdTagList));
        return params;
    }

    private String getUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getRecentBrowsing;
    }

    public void fetchRecentBrowse(Activity activity, ArrayList<String> goodsIdTagList, CallbackAdapter<RecentBrowseGoodsListBean> cb) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(getUrl());
        // Tagged with the activity as well as being built with it.
        params.setTag(activity);
        params.setExtraParams(buildParams(AppUtils.getRetailerNo(), goodsIdTagList));
        params.setCallback(cb);
        params.setResponseType(RecentBrowseGoodsListBean.class);
        // execute and set this repository as the result holder for the request
        ApiRequest apiRequest = params.build(activity);
        // The returned pending request is marked with this repository instance.
        apiRequest.execute().setResult(this);
    }

}
