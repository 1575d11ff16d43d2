/*
 * Loads either the fresh-gift bag or the regular coupon popup, chosen once by the constructor
 * flag, and publishes a CouponEvent to observers. For the regular popup it sends the display time
 * stored last and, after a successful response with a display time and a non-empty list, stores
 * the new one, so each load carries forward what the server last returned. removeObserver cancels
 * requests tagged with this loader.
 */
package app.launch;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.home.bean.HomeCouponInfo;

import java.util.Observable;
import java.util.Observer;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import lib.core.utils.PreferenceStore;
import lib.core.utils.StringUtils;

import collection.ParamMap;

public class CouponLoader extends Observable {

    /**
     * Fixed for the loader's lifetime; selects both the endpoint and whether the display time is
     * sent and saved.
     */
    private boolean freshGift;

    public CouponLoader(boolean freshGift) {
        this.freshGift = freshGift;
    }

    private void publish(CouponEvent payload) {
        setChanged();
        notifyObservers(payload);
    }

    private ParamMap<String, Object> buildParams() {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", AppUtils.getRetailerNo());
        // The fresh-gift request carries only the retailer number; the stored display time belongs
        // to the regular popup alone.
        if (!freshGift) {
            String requestTime = PreferenceStore.getInstance()
                    .getString("app_home_coupon_show_time");
            params.put("disp_time", requestTime);
        }
        return params;
    }

    private String couponApiUrl() {
        return freshGift ?
                NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetFreshGiftBag :
                NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetCouponcsPopup;
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
        ApiRequest.cancelRequest(this);
    }

    public void loadCoupons(FragmentActivity activity) {
        ApiRequest.RequestParams request = new ApiRequest.RequestParams(couponApiUrl());
        request.setResponseType(HomeCouponInfo.class);
        request.setCallback(new CouponCallback());
        request.setExtraParams(buildParams());
        PendingRequest pendingRequest = request.build(activity).execute();
        if (pendingRequest != null) {
            pendingRequest.setResult(this);
        }
    }

    private class CouponCallback extends CallbackAdapter<HomeCouponInfo> {

        @Override
        public void onError(int requestCode, int error, String msg) {
            publish(new CouponEvent(false));
        }

        @Override
        public void onSuccess(int requestCode, HomeCouponInfo response) {
            CouponEvent event = new CouponEvent(true);
            event.coupon = response;

            // The time is saved only for the regular popup and only when the response has both a
            // non-empty disp_time and a non-empty list, so an empty popup does not move the stored
            // time forward.
            if (!freshGift
                    && response != null
                    && !StringUtils.isEmptyString(response.disp_time)
                    && !StringUtils.isEmptyCollection(response.list)) {
                PreferenceStore.getInstance()
                        .putString("app_home_coupon_show_time", response.disp_time);
            }
            // Published whether or not the time was saved; hasData is true even when response is
            // null.
            publish(event);
        }
    }

    public final static class CouponEvent {
        public boolean hasData;
        public HomeCouponInfo coupon = null;
        private CouponEvent(boolean hasData) {
            this.hasData = hasData;
        }
    }
}
