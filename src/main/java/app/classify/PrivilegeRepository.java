/*
 * Requests the today's-privilege activity goods list using params built by the caller. The built
 * ApiRequest is kept in a field, which holds the most recent one. The request is executed only
 * when build returns non-null.
 */
package app.classify;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.classify.bean.TodayPrivilegeBean;
import collection.ParamMap;

/** Data layer for today's privilege activity page. */
public class PrivilegeRepository {

  private ApiRequest request;

  /** Request privilege goods list. */
  public void requestTodayPrivilege(
      Activity activity, ParamMap<String, Object> params, CallbackAdapter<TodayPrivilegeBean> callback) {
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getActivityGoodsList);
    rp.setResponseType(TodayPrivilegeBean.class);
    rp.setExtraParams(params);
    rp.setCallback(callback);
    request = rp.build(activity);
    if (request != null) request.execute();
  }
}
