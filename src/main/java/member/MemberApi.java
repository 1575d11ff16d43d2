/*
 * Sends member center requests: loading the member center page and claiming a coupon. Each call
 * builds RequestParams for its endpoint from the network config, with the expected response type,
 * the caller's params and the callback. It then builds the request against the activity and
 * executes it only when build returns non-null.
 */
package member;

import android.app.Activity;

import com.fn.b2b.main.member.bean.GetCouponBean;
import com.fn.b2b.main.member.bean.MemberCenterBean;

import app.cache.CallbackAdapter;
import collection.ParamMap;
import app.request.ApiRequest;
import app.request.NetConfigProvider;

/**
 * 会员中心相关接口
 */

public class MemberApi {

    /**
     * Holds the latest request; each call replaces it.
     */
    private ApiRequest request;

    /**
     * 会员中心首页
     */
    public void loadMemberCenter(Activity act, ParamMap<String, Object> params, final CallbackAdapter<MemberCenterBean> cb) {
        ApiRequest.RequestParams reqParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.stationElfVip);
        reqParams.setResponseType(MemberCenterBean.class);
        reqParams.setExtraParams(params);
        reqParams.setCallback(cb);
        request = reqParams.build(act);
        if(request != null) {
            request.execute();
        }
    }

    /**
     * 优惠券领取
     */
    public void drawCoupon(Activity act, ParamMap<String, Object> params, final CallbackAdapter<GetCouponBean> cb) {
        ApiRequest.RequestParams reqParams = new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.fnblDrawCoupons);
        reqParams.setResponseType(GetCouponBean.class);
        reqParams.setExtraParams(params);
        reqParams.setCallback(cb);
        request = reqParams.build(act);
        if(request != null) {
            request.execute();
        }
    }
}
