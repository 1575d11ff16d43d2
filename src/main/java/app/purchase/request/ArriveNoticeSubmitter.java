/*
 * Sends arrive-notice and price-notice requests from a product page. Both build a parameter map
 * and go through sendRequest, which keeps the built request so cancel can release it. The
 * arrive-notice path fetches the notice info and shows a loading indicator on the product activity
 * while the call runs. On a result it either opens the notice screen with the returned tips and
 * default phone, or, when the account check fails, toasts the server message and reloads the
 * product content.
 */
package app.purchase.request;

import android.app.Activity;

import com.fn.b2b.main.common.bean.ItemInfoBean;
import com.fn.b2b.main.purchase.activity.DownNoticeActivity;
import com.fn.b2b.main.purchase.activity.ProductWebActivity;

import java.util.Map;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import lib.core.utils.ToastUtils;
import loading.LoadingManager;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

public class ArriveNoticeSubmitter {

    private ApiRequest request;

    /**
     * Builds a Map-typed request for the given url and attaches the callback to the built request
     * itself rather than to the params.
     */
    private void sendRequest(Activity activity, String url, ParamMap<String, Object> params, CallbackAdapter callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(url);
        requestParams.setResponseType(Map.class);
        requestParams.setExtraParams(params);
        request = requestParams.build(activity);
        request.setCallback(callback);
        request.execute();
    }

    public void cancel() {
        if (request != null) {
            request.release();
        }
    }

    public void submitArriveNotice(final ProductWebActivity productActivity,
                                   final ItemInfoBean itemInfo, final int position) {

        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("item_no", itemInfo.item_no);
        paramMap.put("type", 2);
        sendRequest(productActivity,
                NetConfigProvider.getNetConfig().wirelessAPI.getArriveNoticeInfo,
                paramMap, new CallbackAdapter<Map>() {
                    // The indicator shown here is dismissed in onFinish on the same activity.
                    @Override
                    public void onStart(int requestCode) {
                        super.onStart(requestCode);
                        LoadingManager.getInstance().showLoadingSimple(productActivity);
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        super.onFinish(requestCode);
                        LoadingManager.getInstance().dismissLoading(productActivity);
                    }

                    @Override
                    public void onError(int resultCode, int requestCode, String errorMsg) {
                        super.onError(resultCode, requestCode, errorMsg);
                    }

                    @Override
                    public void onResult(int requestCode, String message, Map map) {
                        // The map is passed on to the base onValue before this handler reads it.
                        super.onValue(requestCode, map);
                        if (AppUtils.isCurrentAccountOpen()) {
                            // Missing keys become empty strings, so the notice screen receives
                            // non-null tips and phone values.
                            String tips = map.get("tips") != null ? map.get("tips").toString() : "";
                            String defaultTel = map.get("default_tel") != null ? map.get("default_tel").toString() : "";
                            // Marks the product page for refresh before the notice screen opens;
                            // position is passed through unchanged.
                            productActivity.needRefresh = true;
                            DownNoticeActivity.start(productActivity, itemInfo, defaultTel, tips, position);
                        } else {
                            // Without an open account the server message is shown and the product
                            // content is reloaded, instead of opening the notice screen.
                            ToastUtils.showShortToastText(message);
                            productActivity.loadContent();
                        }
                    }
                });
    }

    /**
     * Price notice leaves all response handling to the caller's callback; item number, phone and
     * price are all sent as strings.
     */
    public void submitPriceNotice(Activity activity, String itemNo, String tel, String price, CallbackAdapter callback) {
        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("item_no", itemNo);
        paramMap.put("tel", tel);
        paramMap.put("price", price);
        sendRequest(activity, NetConfigProvider.getNetConfig().wirelessAPI.priceNotice, paramMap, callback);
    }
}
