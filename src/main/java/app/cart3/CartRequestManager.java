/*
 * Sends cart-changing calls (adding items, editing lines or setting a line's num to 0) plus the
 * bottom cart amount and notice lookups for one activity, and tracks each started request so
 * cancelAll can release them. Single-item helpers wrap their input in a one-element list and
 * delegate to the list variants. Requests go out through two builders: sendRequestWithFlag, which
 * sets a request code and a debug flag, and sendPlainRequest, which sets neither. Both tag the
 * request with the weakly held activity, execute it and append it to the shared requests list.
 */
package app.cart3;

import android.app.Activity;

import com.fn.b2b.main.common.bean.AddCartBean;
import com.fn.b2b.main.common.bean.AddCartResponseData;
import com.fn.b2b.main.purchase.bean.BottomCartBean;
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

public class CartRequestManager {

    private WeakReference<Activity> activityRef;
    private ArrayList<ApiRequest> requests;

    public CartRequestManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Skips when nothing is tracked; otherwise it releases each request and nulls the list, so the
     * next send starts a fresh one.
     */
    public void cancelAll() {
        if (StringUtils.isCollectionEmpty(requests))
            return;
        for (ApiRequest req : requests) {
            req.release();
        }
        requests = null;
    }

    /**
     * The caller's type goes into the AddCartBean itself, while the request-level type passed to
     * addCartItems is fixed at 0.
     */
    public void addToCart(String code, String campSeq, String supplyNo, int amount, int type, CallbackAdapter cb) {
        List<AddCartBean> addCartList = new ArrayList<>(1);
        AddCartBean addCartBean = new AddCartBean(code, campSeq, supplyNo, amount, type);
        addCartList.add(addCartBean);
        addCartItems(addCartList, 0, cb);
    }

    /**
     * Goes through sendPlainRequest, so no request code or debug flag is set on this call.
     */
    public void addCartItems(List<AddCartBean> list, int type, CallbackAdapter cb) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("items", list);
        params.put("type", type);
        sendPlainRequest(NetConfigProvider.getNetConfig().wirelessAPI.addCart,
                params, AddCartResponseData.class, cb);
    }

    /**
     * Builds one EditCartBean with num 0 for the given item number and cart id, and sends it with
     * request code 4, the same code that editCart uses.
     */
    public void editCartItem(String itemNo, String cartId, CallbackAdapter cb) {
        List<EditCartBean> list = new ArrayList<>(1);
        EditCartBean tmp = new EditCartBean();
        tmp.setItem_no(itemNo);
        tmp.setNum(0);
        tmp.setCart_id(cartId);
        list.add(tmp);
        editCartList(4, list, cb);
    }

    public void editCartList(int requestCode, List<EditCartBean> list, CallbackAdapter cb) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("list", list);
        sendRequest(requestCode, NetConfigProvider.getNetConfig().wirelessAPI.editCartList,
                params, Object.class, cb);
    }

    /**
     * Wraps the caller's bean as is, so every field the caller set is sent unchanged under request
     * code 4.
     */
    public void editCart(EditCartBean editCartBean, CallbackAdapter cb) {
        List<EditCartBean> list = new ArrayList<>(1);
        list.add(editCartBean);
        editCartList(4, list, cb);
    }

    public void sendRequest(int reqCode, String url, ParamMap<String, Object> params, Class cls, CallbackAdapter callback) {
        sendRequestWithFlag(reqCode, url, params, cls, callback, false);
    }

    public void sendRequestWithFlag(int reqCode, String url, ParamMap<String, Object> params, Class cls, CallbackAdapter callback, boolean fg) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(url);
        requestParams.setExtraParams(params);
        requestParams.setTag(activityRef.get());
        requestParams.setResponseType(cls);
        requestParams.setRequestCode(reqCode);
        // Toasts are suppressed for every request from this class; feedback comes only through the
        // callback.
        requestParams.setSuppressToast(true);
        requestParams.setDebugMode(fg);
        ApiRequest request = requestParams.build(activityRef.get());

        // Only a request that build produced is executed and tracked; otherwise nothing is sent
        // and the callback is never attached.
        if (!StringUtils.isNull(request)) {
            request.setCallback(callback);
            request.execute();
            if (requests == null) {
                requests = new ArrayList<>(1);
            }
            requests.add(request);
        }
    }

    /**
     * Differs from sendRequestWithFlag only in leaving the request code and debug flag unset, so
     * those keep whatever defaults RequestParams has.
     */
    public void sendPlainRequest(String url, ParamMap<String, Object> params, Class cls, CallbackAdapter callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(url);
        requestParams.setExtraParams(params);
        requestParams.setTag(activityRef.get());
        requestParams.setSuppressToast(true);
        requestParams.setResponseType(cls);

        ApiRequest request = requestParams.build(activityRef.get());
        if (!StringUtils.isNull(request)) {
            request.setCallback(callback);
            request.execute();
            if (requests == null) {
                requests = new ArrayList<>(1);
            }
            requests.add(request);
        }
    }

    public void getBottomCartAmount(CallbackAdapter<BottomCartBean> callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        // Sends an empty parameter map and asks for the reply typed as BottomCartBean.
        sendPlainRequest(NetConfigProvider.getNetConfig().wirelessAPI.getCartBtoomAmout,
                params, BottomCartBean.class, callback);
    }

    public void getNotice(int requestCode, String position, CallbackAdapter<NoticeContentBean> callback) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("position", position);
        // rt_no comes from the session at call time.
        params.put("rt_no", UserSession.getInstance().getRtNo());
        sendRequest(requestCode, NetConfigProvider.getNetConfig().wirelessAPI.getNotice, params, NoticeContentBean.class, callback);
    }
}
