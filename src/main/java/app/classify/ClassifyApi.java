/*
 * Issues the two category-tab network calls: the first-level category list and a paged goods list
 * for one category. Each method fills a ParamMap that always includes the retailer number. It
 * attaches that map to an ApiRequest.RequestParams built from an endpoint read from
 * NetConfigProvider, registers the response bean class and the caller's callback, then builds
 * against the Activity and executes. Results reach the caller only through the callback.
 */
package app.classify;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.classify.bean.ClassifyGoodsListBean;
import com.fn.b2b.main.classify.bean.GoodsFirstCatDataBean;
import collection.ParamMap;

/** API calls for the category/classify tab. */
public class ClassifyApi {

  public void requestFirstLevelCategories(
      Activity activity, CallbackAdapter<GoodsFirstCatDataBean> callback) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("rt_no", AppUtils.getRetailerNo());

    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.getFnBlGoodsCatFirstGrade);
    rp.setExtraParams(params);
    rp.setResponseType(GoodsFirstCatDataBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }

  public void requestCategoryGoodsList(
      Activity activity,
      int page,
      String categoryId,
      CallbackAdapter<ClassifyGoodsListBean> callback) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("page", page);
    // Page size is fixed at 15 per request; the caller chooses only the page number and category
    // id.
    params.put("page_size", 15);
    params.put("cateid", categoryId);
    params.put("rt_no", AppUtils.getRetailerNo());

    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.getFnblCategoryGoodsList);
    rp.setExtraParams(params);
    rp.setResponseType(ClassifyGoodsListBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }
}
