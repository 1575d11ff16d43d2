/*
 * Lazily created singleton with one request. requestCampAmount sends the campaign sequence and the
 * retailer number to the campaign amount endpoint from the net config. It expects a
 * CampAmountBean, runs the request bound to the given Activity, and delivers the result to the
 * caller's callback.
 */
package app.classify;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.classify.bean.CampAmountBean;
import collection.ParamMap;

/**
 * 营销活动：购物车里参加该活动的商品金额与满减满赠说明
 */
public final class CampApi {

  /**
   * The holder class is initialized on the first getInstance call, so the single instance is built
   * lazily and exactly once.
   */
  private static class InstanceHolder {
    private static final CampApi instance = new CampApi();
  }

  private CampApi() {}

  public static CampApi getInstance() {
    return InstanceHolder.instance;
  }

  public void requestCampAmount(
      Activity activity, String campSeq, CallbackAdapter<CampAmountBean> callback) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("camp_seq", campSeq);
    params.put("rt_no", AppUtils.getRetailerNo());
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getCampAmout);
    rp.setExtraParams(params);
    rp.setResponseType(CampAmountBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }
}
