/*
 * Static helpers that each send one order request. The URL is read from the network config at call
 * time, the response bean type is set, and parameters go into a ParamMap. The request is then
 * built against the given Activity and executed with the caller's callback. Some methods attach
 * the callback to the params before building, others to the built ApiRequest; both paths end in
 * execute. Nothing is kept between calls.
 */
package app.order3;

import android.app.Activity;

import com.fn.b2b.base.config.bean.order.OrderListInfo;
import com.fn.b2b.main.order.bean.OrderDetailInfo;
import com.fn.b2b.main.order.bean.OrderItemInfo;
import com.fn.b2b.main.order.bean.TakeGoodsBean;
import com.fn.b2b.main.purchase.bean.OrderCompleteInfo;

import app.cache.CallbackAdapter;

import app.request.ApiRequest;
import app.request.NetConfigProvider;

import collection.ParamMap;

public final class OrderApi {
    /**
     * Each URL getter rereads the config, so a changed config applies to the next request.
     */
    private static String buyAgainUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.buyAgain;
    }

    private static String cancelOrderUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.cancelOrder;
    }

    private static String confirmReceivedUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.orderSupConfirmReceived;
    }

    private static String orderInfoUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getOrderInfo;
    }

    private static String orderItemsUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getOrderItemsByTradeNo;
    }

    private static String orderListUrl() {
        return NetConfigProvider.getNetConfig().wirelessAPI.getOrderListForBuyer;
    }

    /**
     * Sends only trade_no and parses the reply as OrderDetailInfo.
     */
    public static void cancelOrder(Activity activity, String tradeNo, CallbackAdapter callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(cancelOrderUrl());
        params.setResponseType(OrderDetailInfo.class);
        ParamMap<String, Object> map = new ParamMap();
        map.put("trade_no", tradeNo);
        params.setExtraParams(map);

        ApiRequest request = params.build(activity);
        request.setCallback(callback);
        params.setSuppressToast(true);
        request.execute();
    }

    /**
     * Hits the same endpoint as loadTakeGoods, reading the config field directly, but parses the
     * reply as OrderCompleteInfo.
     */
    public static void confirmReceived(Activity activity, String tradeNo, CallbackAdapter<Object> callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.orderSupConfirmReceived
        );
        params.setResponseType(OrderCompleteInfo.class);
        ParamMap<String, Object> map = new ParamMap();
        map.put("trade_no", tradeNo);
        params.setExtraParams(map);

        ApiRequest request = params.build(activity);
        request.setCallback(callback);
        request.execute();
    }

    /**
     * Same endpoint and parameters as loadOrderList, plus history set to 1.
     */
    public static void loadHistoryOrders(
            Activity activity,
            int currentPage,
            int pageSize,
            String status,
            String tradeNo,
            CallbackAdapter callback
    ) {
        ParamMap<String, Object> map = orderListParams(currentPage, pageSize, status, tradeNo);
        map.put("history", 1);

        ApiRequest.RequestParams params = new ApiRequest.RequestParams(orderListUrl());
        params.setResponseType(OrderListInfo.class);
        params.setCallback(callback);
        params.setExtraParams(map);
        params.build(activity).execute();
    }

    public static void loadOrderDetail(Activity activity, String tradeNo, CallbackAdapter callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(orderInfoUrl());
        params.setResponseType(OrderDetailInfo.class);
        params.setCallback(callback);
        ParamMap<String, Object> map = new ParamMap();
        map.put("trade_no", tradeNo);
        params.setExtraParams(map);
        params.build(activity).execute();
    }

    /**
     * Paging here uses the page_index key, while the order list uses current_page.
     */
    public static void loadOrderItems(
            Activity activity,
            int pageIndex,
            int pageSize,
            String tradeNo,
            CallbackAdapter callback
    ) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(orderItemsUrl());
        params.setResponseType(OrderItemInfo.class);
        params.setCallback(callback);
        params.setExtraParams(pageParams(pageIndex, pageSize, tradeNo));
        params.build(activity).execute();
    }

    public static void loadOrderList(
            Activity activity,
            int currentPage,
            int pageSize,
            String status,
            String tradeNo,
            CallbackAdapter callback
    ) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(orderListUrl());
        params.setResponseType(OrderListInfo.class);
        params.setCallback(callback);
        params.setExtraParams(orderListParams(currentPage, pageSize, status, tradeNo));
        params.build(activity).execute();
    }

    /**
     * Sends trade_no and parses the reply as OrderListInfo.
     */
    public static void buyAgain (
            Activity activity,
            String tradeNo,
            CallbackAdapter callback
    ) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(buyAgainUrl());
        params.setResponseType(OrderListInfo.class);
        params.setCallback(callback);
        ParamMap<String, Object> extra = new ParamMap();
        extra.put("trade_no",tradeNo);
        params.setExtraParams(extra);
        params.build(activity).execute();
    }

    /**
     * status and tradeNo are put unchanged, without any checks.
     */
    private static ParamMap<String, Object> orderListParams(
            int currentPage,
            int pageSize,
            String status,
            String tradeNo
    ) {
        ParamMap<String, Object> map = new ParamMap();
        map.put("current_page", currentPage);
        map.put("page_size", pageSize);
        map.put("status", status);
        map.put("trade_no", tradeNo);
        return map;
    }

    private static ParamMap<String, Object> pageParams(int currentPage, int pageSize, String tradeNo) {
        ParamMap<String, Object> map = new ParamMap();
        map.put("page_index", currentPage);
        map.put("page_size", pageSize);
        map.put("trade_no", tradeNo);
        return map;
    }

    /**
     * Same endpoint as confirmReceived, but the reply is parsed as TakeGoodsBean.
     */
    public static void loadTakeGoods(Activity activity, String tradeNo, CallbackAdapter callback) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(confirmReceivedUrl());
        params.setResponseType(TakeGoodsBean.class);
        params.setCallback(callback);

        ParamMap<String, Object> extra = new ParamMap();
        extra.put("trade_no",tradeNo);
        params.setExtraParams(extra);
        params.build(activity).execute();
    }
}
