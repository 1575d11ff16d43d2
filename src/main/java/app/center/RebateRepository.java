/*
 * Sends the rebate center requests: daily score, sign-in, sign-in reminder, integral goods, coupon
 * draw and coupon pack draw. Each method builds a request for one endpoint and hands the response
 * to the caller's callback. It also stores the returned PendingRequest in a field of its own,
 * which is the only state kept. cancelAll cancels each stored request and nulls its field. Calling
 * the same method again replaces its field, so only the latest request of each kind can still be
 * cancelled.
 */
package app.center;

import android.app.Activity;

import com.fn.b2b.main.center.bean.IxsaVelGoodsResponseBean;
import com.fn.b2b.main.center.bean.RebateDrawCouponPackBean;
import com.fn.b2b.main.center.bean.RebateExchangeCouponBean;
import com.fn.b2b.main.center.bean.RebateScoreBean;
import com.fn.b2b.main.center.bean.RebateScoreSignInBean;
import com.fn.b2b.main.center.bean.RebateSignReminderBean;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import collection.ParamMap;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * Data repository for rebate related api calls.
 *
 * Responsibilities:
 * - Fetch daily score, sign-in status, coupon pack data, integral goods, and perform coupon draw actions.
 * - Keep cancelable PendingRequest references. Cancel them when UI/activity is destroyed.
 */
public class RebateRepository {

    /**
     * One field per request kind. Each holds the last PendingRequest that its method's execute
     * returned, which is null if execute returned null.
     */
    private PendingRequest scoreRequest;
    private PendingRequest signInRequest;
    private PendingRequest reminderRequest;
    private PendingRequest integralGoodsRequest;
    private PendingRequest exchangeRequest;
    private PendingRequest drawCouponPackRequest;
    private PendingRequest extraRequest;

    public RebateRepository() { }

    /**
     * Cancel any in-flight requests owned by this repository.
     */
    public void cancelAll() {
        // Each field is null-checked because its request may never have been sent or was already
        // cleared. Nulling it after cancel makes a second cancelAll do nothing.
        if (scoreRequest != null) {
            scoreRequest.cancel();
            scoreRequest = null;
        }
        if (reminderRequest != null) {
            reminderRequest.cancel();
            reminderRequest = null;
        }
        if (signInRequest != null) {
            signInRequest.cancel();
            signInRequest = null;
        }
        if(exchangeRequest != null) {
            exchangeRequest.cancel();
            exchangeRequest = null;
        }
        if (extraRequest != null) {
            extraRequest.cancel();
            extraRequest = null;
        }
        if(drawCouponPackRequest != null){
            drawCouponPackRequest.cancel();
            drawCouponPackRequest = null;
        }
        if (integralGoodsRequest != null) {
            integralGoodsRequest.cancel();
            integralGoodsRequest = null;
        }
    }

    /**
     * Fetch integral center goods list.
     */
    public void fetchIntegralGoods(Activity activity, CallbackAdapter<IxsaVelGoodsResponseBean> cb) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.scoreCenterCmsLayoutGetFeedGoodList);
        ParamMap<String, Object> map = new ParamMap<>();
        // The retailer number is read from AppUtils when the request is built and sent as rt_no.
        map.put("rt_no", AppUtils.getRetailerNo());
        params.setExtraParams(map);
        params.setResponseType(IxsaVelGoodsResponseBean.class);
        params.setCallback(cb);
        ApiRequest request = params.build(activity);
        integralGoodsRequest = request.execute();
    }

    /**
     * Draw a coupon from rebate center.
     */
    public void drawCoupon(Activity activity, String couponId, CallbackAdapter<RebateExchangeCouponBean> cb) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.scoreDrawCoupon);
        ParamMap<String, Object> map = new ParamMap<>();
        map.put("couponId", couponId);
        params.setExtraParams(map);
        params.setResponseType(RebateExchangeCouponBean.class);
        ApiRequest request = params.build(activity);
        // Here the callback is set on the built request rather than on params, as also in
        // drawCouponPack and sendSignReminder.
        request.setCallback(cb);

        // Replaces any earlier draw request reference, so cancelAll only cancels the latest draw.
        exchangeRequest = request.execute();
    }

    /**
     * Fetch daily score info.
     */
    public void fetchDailyScore(Activity activity, CallbackAdapter<RebateScoreBean> cb) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.attendedDaylyScore);
        // An empty extra map is still set, as in fetchSignIn.
        params.setExtraParams(new ParamMap<>());
        params.setResponseType(RebateScoreBean.class);
        params.setCallback(cb);
        ApiRequest request = params.build(activity);
        scoreRequest = request.execute();
    }

    /**
     * Draw coupon pack.
     */
    public void drawCouponPack(Activity activity, int couponPackId, CallbackAdapter<RebateDrawCouponPackBean> cb) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.scoreDrawCouponPack);
        ParamMap<String, Object> map = new ParamMap<>();
        // The pack id is sent as an int under "id", while drawCoupon sends its id as a string
        // under "couponId".
        map.put("id", couponPackId);
        params.setExtraParams(map);
        params.setResponseType(RebateDrawCouponPackBean.class);
        ApiRequest request = params.build(activity);
        request.setCallback(cb);

        drawCouponPackRequest = request.execute();
    }

    /**
     * Fetch sign in info.
     */
    public void fetchSignIn(Activity activity, CallbackAdapter<RebateScoreSignInBean> cb) {
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.attendedAct);
        params.setExtraParams(new ParamMap<>());
        params.setResponseType(RebateScoreSignInBean.class);
        params.setCallback(cb);
        ApiRequest request = params.build(activity);
        signInRequest = request.execute();
    }

    /**
     * Send sign-in reminder setting.
     */
    public void sendSignReminder(Activity activity, String remind, CallbackAdapter<RebateSignReminderBean> cb) {
        ParamMap<String, Object> map = new ParamMap<>();
        // remind is sent unchanged as a string under "remind".
        map.put("remind", remind);
        ApiRequest.RequestParams params = new ApiRequest.RequestParams(
                NetConfigProvider.getNetConfig().wirelessAPI.attendedRemind);
        params.setExtraParams(map);
        params.setResponseType(RebateSignReminderBean.class);
        ApiRequest request = params.build(activity);
        request.setCallback(cb);
        // Stored so that cancelAll can cancel it.
        reminderRequest = request.execute();
    }
}
