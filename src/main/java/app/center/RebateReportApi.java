/*
 * Sends the two rebate-report requests: a paged detail list and an index that carries no paging
 * fields. Each method builds a RequestParams for an endpoint taken from the shared net config,
 * sets SaveMoneyReportBean as the response type and the caller's callback, then builds and
 * executes the request in one chain. The running request is kept in a field.
 */
package app.center;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import app.request.ApiRequest.RequestParams;
import app.request.NetConfigProvider;

import com.fn.b2b.main.center.bean.SaveMoneyReportBean;

import collection.ParamMap;

/**
 * 省钱报告数据仓库。
 */
public class RebateReportApi {

    private PendingRequest indexRequest;
    private PendingRequest detailRequest;

    /**
     * Paging values are sent as strings, e.g. curPage 2 and pageSize 20 give page="2" and
     * page_size="20". There is no range check, so zero or negative values are sent as they are.
     */
    private ParamMap<String, Object> buildPageParams(int curPage, int pageSize){
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("page", curPage + "");
        paramMap.put("page_size", pageSize + "");
        return paramMap;
    }

    /** 省钱报告详情 */
    public void loadRebateDetails(Activity context, int curPage, int pageSize, CallbackAdapter<SaveMoneyReportBean> callback) {
        RequestParams request = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.rebateReportDetails);
        request.setExtraParams(buildPageParams(curPage, pageSize));
        request.setResponseType(SaveMoneyReportBean.class);
        request.setCallback(callback);
        // The new request handle replaces any earlier one in detailRequest; the earlier one is not
        // released here.
        detailRequest = request
                .build(context)
                .execute();
    }

    /** 省钱报告首页 */
    public void loadRebateIndex(Activity context, CallbackAdapter<SaveMoneyReportBean> callback) {
        RequestParams request = new RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.rebateReportIndex);
        // An empty map is passed, so the index request carries no page or size fields.
        request.setExtraParams(new ParamMap<>());
        request.setResponseType(SaveMoneyReportBean.class);
        request.setCallback(callback);
        indexRequest = request
                .build(context)
                .execute();
    }

}
