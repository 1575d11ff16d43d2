/*
 * Issues cart-related API calls (read the cart, the hot-recommend list and notices, edit items and
 * set item status) for one activity, and keeps every request it starts so they can be released
 * together. Each public call packs its parameters into a ParamMap and goes through sendRequest
 * into sendRequestWithFlag, which builds, executes and records the ApiRequest. The activity is
 * held weakly, and cancelAll is the only place the recorded requests are released and the list
 * cleared.
 */
package app.cart3;

import android.app.Activity;

import com.fn.b2b.main.purchase.bean.CartBean;
import com.fn.b2b.main.purchase.bean.CartRecommentListBean;
import com.fn.b2b.main.purchase.bean.EditCartBean;
import com.fn.b2b.main.purchase.bean.NoticeContentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;
import collection.ParamMap;
import lib.core.utils.StringUtils;

public class CartQueryManager {

    /**
     * Held weakly so this manager does not keep the activity alive; get() is read again for each
     * request, at the moment that request is built.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created on the first successful send and set back to null by cancelAll, so null and empty
     * both mean there is nothing to release.
     */
    private ArrayList<ApiRequest> requests;

    public CartQueryManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns at once when nothing has been sent since creation or since the last cancel;
     * otherwise it releases each tracked request and drops the list, so a later send starts a new
     * one.
     */
    public void cancelAll() {
        if (StringUtils.isCollectionEmpty(requests))
            return;
        for (ApiRequest req : requests) {
            req.release();
        }
        requests = null;
    }

    public void editCartItems(int requestCode, List<EditCartBean> list, CallbackAdapter callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("list", list);
        sendRequest(requestCode, NetConfigProvider.getNetConfig().wirelessAPI.editCartList,
                params, CartBean.class, callback);
    }

    /**
     * Same as sendRequestWithFlag with the debug flag off, which is the path every other method in
     * this class takes.
     */
    public void sendRequest(int reqCode, String url, ParamMap<String, Object> params, Class cls, CallbackAdapter callback) {
        sendRequestWithFlag(reqCode, url, params, cls, callback, false);
    }

    public void sendRequestWithFlag(int reqCode, String url, ParamMap<String, Object> params, Class cls, CallbackAdapter callback, boolean fg) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(url);
        requestParams.setExtraParams(params);
        // The same activity serves both as the request tag and as the build context.
        requestParams.setTag(activityRef.get());
        requestParams.setResponseType(cls);
        requestParams.setRequestCode(reqCode);
        // Toasts are suppressed on every request from this class, so errors reach the caller only
        // through the callback.
        requestParams.setSuppressToast(true);
        requestParams.setDebugMode(fg);
        ApiRequest request = requestParams.build(activityRef.get());

        // A request that build did not produce is skipped entirely: it is not executed, not
        // tracked, and no callback is attached.
        if (!StringUtils.isNull(request)) {
            // The callback is attached before execute so it is in place when the request starts.
            request.setCallback(callback);
            request.execute();
            if (requests == null) {
                requests = new ArrayList<>(1);
            }
            requests.add(request);
        }
    }

    public void getCart(CallbackAdapter callback, int requestCode) {
        ParamMap<String, Object> params = new ParamMap<>();
        sendRequest(requestCode, NetConfigProvider.getNetConfig().wirelessAPI.getCart,
                params, CartBean.class, callback);
    }

    /**
     * 获取热推数据
     */
    public void getHotRecommendCart(int reqCode,CallbackAdapter callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        sendRequest(reqCode, NetConfigProvider.getNetConfig().wirelessAPI.getHotRecommendCart,
                params, CartRecommentListBean.class, callback);
    }

    public void getNotice(int requestCode, String position, CallbackAdapter<NoticeContentBean> callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("position", position);
        // rt_no is read from the session at call time, not cached here.
        params.put("rt_no", UserSession.getInstance().getRtNo());
        sendRequest(requestCode, NetConfigProvider.getNetConfig().wirelessAPI.getNotice, params, NoticeContentBean.class, callback);
    }

    /**
     * Both status setters post to the same setCartItemStatus endpoint. This one sends hit_type 2
     * with the campaign sequence, while setCartItemStatusByItem sends hit_type 0 with lists of
     * item numbers and cart ids.
     */
    public void setCartItemStatusByCamp(CallbackAdapter callback, String campSeq, int status, int requestCode) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("hit_status", status);
        params.put("hit_type", 2);
        params.put("camp_seq", campSeq);
        sendRequest(requestCode, NetConfigProvider.getNetConfig().wirelessAPI.setCartItemStatus,
                params, CartBean.class, callback);
    }

    public void setCartItemStatusByItem(CallbackAdapter callback, List<String> listCartId, List<String> listItemNo, int status, int requestCode) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("hit_status", status);
        params.put("hit_type", 0);
        params.put("item_no", listItemNo);
        params.put("cart_id", listCartId);
        sendRequest(requestCode, NetConfigProvider.getNetConfig().wirelessAPI.setCartItemStatus,
                params, CartBean.class, callback);
    }
}
