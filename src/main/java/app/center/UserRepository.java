package app.center;

import android.app.Activity;

import com.fn.b2b.base.config.bean.order.OrderListInfo;
import com.fn.b2b.main.center.bean.UserBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * Data repository for loading basic user (member) info.
 *
 * Responsibilities:
 * - Fetch member info from API (calls getMemberInfo endpoint)
 * - Fetch the buyer's order list (calls getOrderListForBuyer endpoint)
 */
public final class UserRepository {


    // 静态内部类单例
    private static class SingletonHolder {
        /**
         * Built lazily when getInstance() first loads the holder; the JVM initializes it once.
         */
        private static final UserRepository instance = new UserRepository();
    }

    // 获取单例实例
    public static UserRepository getInstance() {
        return SingletonHolder.instance;
    }

    // 私有构造方法
    private UserRepository() {}

    /**
     * Fetch member info from server; the result is delivered to the given callback.
     *
     * @param activity activity the request is built with
     */
    public void fetchMemberInfo(Activity activity, CallbackAdapter<UserBean> callBack) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getMemberInfo);
        // An empty param map is sent with this request.
        ParamMap<String, Object> map = new ParamMap<>();
        params.setExtraParams(map);
        params.setResponseType(UserBean.class);
        params.setCallback(callBack);
        ApiRequest request = params.build(activity);
        request.execute();
    }

    /**
     * Always asks for the first page only, five orders, with status "0" and an empty trade_no;
     * callers cannot change these.
     */
    public void fetchOrderList(Activity activity, CallbackAdapter<OrderListInfo> callback) {
        ParamMap<String, Object> map = new ParamMap<>();
        map.put("status", "0");
        map.put("current_page", 1);
        map.put("page_size", 5);
        map.put("trade_no", "");
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getOrderListForBuyer);
        params.setExtraParams(map);
        params.setResponseType(OrderListInfo.class);
        params.setCallback(callback);
        // Request handles are not kept, so neither fetch can be cancelled through this repository.
        ApiRequest request = params.build(activity);
        request.execute();
    }
}
