/*
 * Loads and claims coupons for a fragment or activity. loadCouponsList and drawCoupons are raw
 * calls that pass a JSONObject to the caller's callback, and they share the request field that
 * cancel releases. loadCoupons builds the list query from the fixed couponType, an optional item
 * number and the retailer number. It then parses the couponsList array and opens the coupon
 * selection screen with it. The loading flag drops repeat calls made before the request starts.
 */
package app.purchase.request;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fn.b2b.main.purchase.bean.CouponBean;

import java.util.List;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.coupon.CouponSelectActivity;
import lib.core.utils.ToastUtils;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 优惠券
 */
public class CouponLoader {

    /**
     * Last built request; drawCoupons and each list load overwrite it.
     */
    private ApiRequest request;

    /**
     * Set when a coupon list load begins and cleared in onStart.
     */
    private boolean loading = false;

    private int couponType;

    private FragmentActivity fragmentActivity;

    /**
     * The activity is read once here; fragment.getActivity() returns null if the fragment is not
     * attached yet.
     */
    public CouponLoader(final Fragment fragment, int couponType) {
        this.fragmentActivity = fragment.getActivity();
        this.couponType = couponType;
    }

    public CouponLoader(FragmentActivity fragmentActivity, int couponType) {
        this.fragmentActivity = fragmentActivity;
        this.couponType = couponType;
    }

    public void cancel() {
        if (request != null) request.release();
    }

    /**
     * 获取优惠券列表
     */
    public void loadCouponsList(Activity activity, ParamMap<String, Object> params, CallbackAdapter<JSONObject> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getCouponsList);
        requestParams.setResponseType(JSONObject.class);
        requestParams.setExtraParams(params);
        requestParams.setCallback(callback);
        request = requestParams.build(activity);
        if (request != null) request.execute();
    }

    /**
     * 领取优惠券
     */
    public void drawCoupons(Activity activity, ParamMap<String, Object> params, CallbackAdapter<JSONObject> callback) {
        ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.drawCoupons);
        requestParams.setResponseType(JSONObject.class);
        requestParams.setExtraParams(params);
        requestParams.setCallback(callback);
        request = requestParams.build(activity);
        if (request != null) request.execute();
    }

    /**
     * Loads coupons with no item filter.
     */
    public void load() {
        loadCoupons(null);
    }

    public void loadCoupons(final String itemNo) {
        // A call made while an earlier load has not yet started is dropped.
        if (loading) {
            return;
        }

        loading = true;

        ParamMap<String, Object> paramMap = new ParamMap<>();
        paramMap.put("type", couponType);
        // A null itemNo leaves the key out of the query; any other value, even an empty string, is
        // sent.
        if (itemNo == null) {
            paramMap.remove("itemNo");
        } else {
            paramMap.put("itemNo", itemNo);
        }
        paramMap.put("rtNo", AppUtils.getRetailerNo());
        loadCouponsList(fragmentActivity, paramMap, new CallbackAdapter<JSONObject>() {

            @Override
            public void onStart(int requestCode) {
                super.onStart(requestCode);
                // The flag is cleared as soon as the request starts, not when it ends, so a new
                // load is allowed while this one is still in flight.
                loading = false;
            }

            @Override
            public void onError(int resultCode, int requestCode, String errorMsg) {
                super.onError(resultCode, requestCode, errorMsg);
                // Errors only show the message as a toast; no screen is opened.
                ToastUtils.showShortToastText(errorMsg);
            }

            @Override
            public void onValue(int requestCode, final JSONObject jsonData) {
                super.onValue(requestCode, jsonData);
                // couponsList is read as a JSON array string and parsed into beans. The same
                // itemNo and couponType go on to the selection screen.
                List<CouponBean> couponBeans = JSON.parseArray(jsonData.getString("couponsList"), CouponBean.class);
                CouponSelectActivity.start(fragmentActivity, couponBeans, itemNo, couponType);
            }
        });
    }
}
