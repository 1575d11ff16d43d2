/*
 * Builds one page request for the brand goods list and runs it through ApiRequest, which delivers
 * a parsed BrandsListBean to the caller's callback.
 */
package search;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.classify.bean.BrandsListBean;
import collection.ParamMap;

/**
 * 品牌商品列表（从商品详情的品牌进入），每页 10 条
 */
public class GoodsSearchLoader {

  /**
   * @param itemNo 进入时所在的商品
   * @param orderFlag 排序：4 销量，2、3 价格升降
   */
  public void load(Activity activity, int page, String itemNo, String orderFlag, String brandId,
      CallbackAdapter<BrandsListBean> callback) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("page", page);
    // Page size is fixed at 10. page is passed through unchanged, so its base is whatever the
    // server expects.
    params.put("page_size", 10);
    params.put("item_no", itemNo);
    params.put("order_flag", orderFlag);
    params.put("brand_id", brandId);
    // The retailer number comes from app state, not from the caller.
    params.put("rt_no", AppUtils.getRetailerNo());
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(NetConfigProvider.getNetConfig().wirelessAPI.getDetailBrandGoodsList);
    rp.setExtraParams(params);
    rp.setResponseType(BrandsListBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }
}
