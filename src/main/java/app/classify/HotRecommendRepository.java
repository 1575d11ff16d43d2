/*
 * Fetches the hot-recommend product list and lets the caller cancel it. Each request sends the
 * retailer number, plus st_in_no when user info exists and that value is non-empty. The
 * PendingRequest returned by execute is tagged with this instance through setResult.
 * cancelRequests passes the same instance to ApiRequest.cancelRequest.
 */
package app.classify;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.cache.PendingRequest;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;
import com.fn.b2b.base.config.bean.UserInfoModel;
import com.fn.b2b.main.classify.bean.HotRecommendProductBean;
import lib.core.utils.StringUtils;
import collection.ParamMap;

public class HotRecommendRepository {

  private ParamMap<String, Object> buildParams() {
    String stInNo = getStInNo();
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("rt_no", AppUtils.getRetailerNo());
    if (!StringUtils.isEmpty(stInNo)) {
      params.put("st_in_no", stInNo);
    }
    return params;
  }

  private String getStInNo() {
    UserInfoModel user = UserSession.getInstance().getUserInfo();
    // Returns null when the session holds no user info; buildParams treats that like an empty
    // value and leaves st_in_no out.
    return user != null ? user.getSt_in_no() : null;
  }

  private String getHotListUrl() {
    return NetConfigProvider.getNetConfig().wirelessAPI.hotGetList;
  }

  /** Cancel any in-flight hot recommend request. */
  public void cancelRequests() {
    ApiRequest.cancelRequest(this);
  }

  /** Request the hot recommend product list. */
  public void requestHotProducts(
      Activity activity, CallbackAdapter<HotRecommendProductBean> callback) {
    ApiRequest.RequestParams params = new ApiRequest.RequestParams(getHotListUrl());
    params.setResponseType(HotRecommendProductBean.class);
    params.setCallback(callback);
    params.setExtraParams(buildParams());
    PendingRequest request = params.build(activity).execute();
    // execute may return null, so only a non-null pending request gets tagged.
    if (request != null) {
      request.setResult(this);
    }
  }
}
