/*
 * Singleton data layer for search screens. Its request methods fire one ApiRequest each, for
 * keyword associations, coupon goods, search goods and search ads. Building and sending are
 * separate steps: two builder methods return parameter maps, and three request methods take a
 * caller-supplied ParamMap. Association requests build their own params from the keyword. Every
 * response reaches the caller only through the supplied CallbackAdapter.
 */
package app.classify;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.classify.bean.GoodsListAdBean;
import com.fn.b2b.main.classify.bean.GoodsListBean;
import com.fn.b2b.main.classify.bean.SearchAssociationalBean;
import lib.core.utils.StringUtils;
import collection.ParamMap;

/** Data layer for search pages. Each request method handles a single API call. */
public final class SearchRepository {

  private static class InstanceHolder {
    private static final SearchRepository instance = new SearchRepository();
  }

  private SearchRepository() {}

  public static SearchRepository getInstance() {
    return InstanceHolder.instance;
  }

  /** Request search keyword associations. */
  public void requestSearchAssociations(
      Activity activity, String keyword, CallbackAdapter<SearchAssociationalBean> callback) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("search_data", keyword);
    params.put("rt_no", AppUtils.getRetailerNo());
    // Associations are capped at 20 suggestions per request.
    params.put("page_size", 20);

    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.getAssociationalWords);
    rp.setExtraParams(params);
    rp.setResponseType(SearchAssociationalBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }

  /** Request coupon goods list. */
  public void requestCouponGoodsList(
      Activity activity,
      ParamMap<String, Object> params,
      CallbackAdapter<GoodsListBean> callback) {
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.couponcsGetGoodsList);
    rp.setExtraParams(params);
    rp.setResponseType(GoodsListBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }

  /**
   * Builds a 10-item page for search. An empty searchData, orderFlag, b2bCateId or brandId is left
   * out of the map entirely. coupon_id is put unconditionally, null included.
   */
  public ParamMap<String, Object> buildSearchParams(
      int page, String searchData, String orderFlag, String b2bCateId, String brandId,
      String couponId) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("page", page);
    params.put("page_size", 10);
    if (!StringUtils.isEmpty(searchData)) params.put("searchData", searchData);
    if (!StringUtils.isEmpty(orderFlag)) params.put("order_flag", orderFlag);
    params.put("rt_no", AppUtils.getRetailerNo());
    if (!StringUtils.isEmpty(b2bCateId)) params.put("b2b_cateid", b2bCateId);
    if (!StringUtils.isEmpty(brandId)) params.put("brand_id", brandId);
    params.put("coupon_id", couponId);
    return params;
  }

  /** Request search goods list. */
  public void requestSearchGoodsList(
      Activity activity,
      ParamMap<String, Object> params,
      CallbackAdapter<GoodsListBean> callback) {
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getSearchGoodsList);
    rp.setExtraParams(params);
    rp.setResponseType(GoodsListBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }

  /** Request search advertisement. */
  public void requestSearchAd(
      Activity activity, ParamMap<String, Object> params, CallbackAdapter<GoodsListAdBean> callback) {
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getSearchAd);
    rp.setExtraParams(params);
    rp.setResponseType(GoodsListAdBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }

  /**
   * Build request params for search filtered goods list.
   *
   * @param isFnVip whether the user is a FN VIP
   * @param page current page number
   * @param searchData search keyword
   * @param orderFlag sorting flag
   * @param b2bCateId selected category id
   * @param brandId brand filter id
   * @param isActivity whether to filter only activity goods
   */
  public ParamMap<String, Object> buildFilterParams(
      String isFnVip,
      int page,
      String searchData,
      String orderFlag,
      String b2bCateId,
      String brandId,
      Boolean isActivity) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("page", page);
    params.put("page_size", 10);
    putSearchData(searchData, params);
    // Unlike buildSearchParams, these filters are put unconditionally, with empty or null values
    // included.
    params.put("order_flag", orderFlag);
    params.put("b2b_cateid", b2bCateId);
    params.put("brand_id", brandId);
    params.put("is_fn_vip", isFnVip);
    // The isNull check runs before the unboxing of isActivity; true yields "1" and false yields an
    // empty string.
    params.put("activity_flag", !StringUtils.isNull(isActivity) && isActivity ? "1" : "");
    return params;
  }

  /**
   * Shared by buildFilterParams. A null keyword is stored as an empty string so searchData always
   * maps to a string, and the retailer number is added alongside it.
   */
  public void putSearchData(String searchData, ParamMap<String, Object> params) {
    params.put("searchData", searchData == null ? "" : searchData);
    params.put("rt_no", AppUtils.getRetailerNo());
  }
}
