/*
 * Requests the floating coupon window for the current retailer and publishes a FloatCouponEvent.
 * The callback is typed as Object, so the success handler checks the response type itself and sets
 * type 1 only when it is a HomeFloatCoupon; otherwise type stays 0 with the raw payload attached.
 */
package app.launch;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.home.bean.HomeFloatCoupon;

import java.util.Observable;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

import collection.ParamMap;

public class FloatCouponLoader extends Observable {

    private void publish(FloatCouponEvent payload) {
        setChanged();
        notifyObservers(payload);
    }

    public void loadFloatCoupon(FragmentActivity activity) {
        ParamMap<String, Object> params = new ParamMap<>();
        params.put("rt_no", AppUtils.getRetailerNo());

        ApiRequest.RequestParams request = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetFloatCouponsWindow);
        request.setResponseType(HomeFloatCoupon.class);
        request.setCallback(new FloatCouponCallback());
        request.setExtraParams(params);
        // Tags the request with this loader; this class has no removeObserver, so nothing in it
        // cancels the request.
        request.build(activity).execute().setResult(this);
    }

    private class FloatCouponCallback extends CallbackAdapter<Object> {

        @Override
        public void onSuccess(int requestCode, Object response) {
            FloatCouponEvent event = new FloatCouponEvent(true, response);
            if (response instanceof HomeFloatCoupon) {
                event.type = 1;
            }
            publish(event);
        }

        @Override
        public void onError(int requestCode, int error, String msg) {
            FloatCouponEvent event = new FloatCouponEvent(false, 1);
            publish(event);
        }
    }

    /**
     * The first constructor carries a payload and leaves type at 0; the second sets type and
     * leaves payload null, as the error path uses.
     */
    public final static class FloatCouponEvent {
        public boolean success;
        public Object payload = null;
        public int type;

        public FloatCouponEvent(boolean success, Object payload) {
            this.success = success;
            this.payload = payload;
        }

        public FloatCouponEvent(boolean success, int type) {
            this.success = success;
            this.type = type;
        }
    }
}
