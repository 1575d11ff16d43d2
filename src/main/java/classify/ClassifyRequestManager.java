/*
 * A lazily created singleton that builds and sends the campaign goods list request.
 * buildCampListParams fills an insertion-ordered ParamMap. requestCampList wraps that map with the
 * endpoint from the network config, the response class and REQUEST_CAMP_LIST, then executes the
 * request for the given activity.
 */
package classify;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.classify.bean.CampGoodsListBean;
import collection.ParamMap;

/**
 * 活动（营销）商品列表的请求
 */
public final class ClassifyRequestManager {

  /** 活动商品列表的请求码，回调里据此与加购区分 */
  public static final int REQUEST_CAMP_LIST = 4369;

  /**
   * Holder idiom: the JVM creates the instance once, on the first getInstance call, without
   * explicit locking.
   */
  private static class InstanceHolder {
    private static final ClassifyRequestManager instance = new ClassifyRequestManager();
  }

  private ClassifyRequestManager() {}

  public static ClassifyRequestManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * 活动商品列表的参数，每页 20 条
   */
  public ParamMap<String, Object> buildCampListParams(
      int page, String campSeq, String orderFlag, String cateId, String brandId) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("page", page);
    params.put("page_size", 20);
    params.put("camp_seq", campSeq);
    params.put("order_flag", orderFlag);
    // Null category and brand ids are sent as empty strings, while campSeq and orderFlag are
    // passed in as given.
    params.put("b2b_cateid", cateId == null ? "" : cateId);
    params.put("brand_id", brandId == null ? "" : brandId);
    params.put("rt_no", AppUtils.getRetailerNo());
    return params;
  }

  public void requestCampList(
      Activity activity, ParamMap<String, Object> params, CallbackAdapter<Object> callback) {
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getCampGoodsList);
    rp.setExtraParams(params);
    rp.setResponseType(CampGoodsListBean.class);
    rp.setRequestCode(REQUEST_CAMP_LIST);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }
}
