/*
 * Singleton that builds and runs the classify tab's four requests. Each request adds the retailer
 * number (rt_no), takes its endpoint from the net config, sets the response bean type and the
 * callback, and executes bound to the given Activity. The goods list is split in two:
 * buildGoodsParams assembles the map, and requestGoodsList sends it unchanged. The caller can
 * therefore keep or adjust the map between loads. Request codes go out with the request and come
 * back in the callback, so one callback can tell different loads apart.
 */
package app.classify;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.classify.bean.CategoryBrandBean;
import com.fn.b2b.main.classify.bean.ClassifyGoodsListBean;
import com.fn.b2b.main.classify.bean.GoodsFirstCatDataBean;
import com.fn.b2b.main.classify.bean.SubCatBean;
import collection.ParamMap;

/**
 * 分类 tab 的接口：一级分类、下级分类、分类品牌、分类商品列表
 */
public final class CategoryApi {

  /**
   * Sent as page_size in every goods-list parameter map built here.
   */
  private static final int PAGE_SIZE = 10;

  /**
   * The holder class is initialized on the first getInstance call, so the instance is built lazily
   * and exactly once.
   */
  private static class InstanceHolder {
    private static final CategoryApi instance = new CategoryApi();
  }

  private CategoryApi() {}

  public static CategoryApi getInstance() {
    return InstanceHolder.instance;
  }

  /** 一级分类 */
  public void requestFirstCategories(
      Activity activity, CallbackAdapter<GoodsFirstCatDataBean> callback) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("rt_no", AppUtils.getRetailerNo());
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.getGoodsCatFirstGrade);
    rp.setExtraParams(params);
    rp.setResponseType(GoodsFirstCatDataBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }

  /**
   * 下级分类
   *
   * @param requestCode 回调里带回
   */
  public void requestSubCategories(
      Activity activity, String parentId, CallbackAdapter<SubCatBean> callback, int requestCode) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("pid", parentId);
    params.put("rt_no", AppUtils.getRetailerNo());
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.getGoodsSubCatGrade);
    rp.setExtraParams(params);
    rp.setResponseType(SubCatBean.class);
    // The code comes back in the callback, so one callback can tell which parent's subcategories
    // arrived.
    rp.setRequestCode(requestCode);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }

  /** 分类下的品牌 */
  public void requestBrands(
      Activity activity, String categoryId, String type, CallbackAdapter<CategoryBrandBean> callback) {
    ParamMap<String, Object> params = new ParamMap<>();
    params.put("category_id", categoryId);
    params.put("type", type);
    params.put("rt_no", AppUtils.getRetailerNo());
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.getCategoryBrandInfo);
    rp.setExtraParams(params);
    rp.setResponseType(CategoryBrandBean.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }

  /**
   * 分类商品列表的参数
   *
   * @param page 页码，从 1 开始
   * @param cateId 分类
   * @param orderFlag "1" 向上加载前面的分类，"0" 向下
   * @param queryBottom "1" 查询二级分类下其余商品
   * @param saleOrderFlag 排序：4 销量，2、3 价格升降
   * @param brandId 选中的品牌，逗号分隔
   * @param type 分类类型
   */
  public ParamMap<String, Object> buildGoodsParams(
      int page, String cateId, String orderFlag, String queryBottom, String saleOrderFlag,
      String brandId, String type) {
    ParamMap<String, Object> params = new ParamMap<>();
    // Page numbers start at 1. The page number is stored as an int, while the other values are
    // strings.
    params.put("page", page);
    params.put("page_size", PAGE_SIZE);
    params.put("cateid", cateId);
    params.put("order_flag", orderFlag);
    params.put("query_bottom", queryBottom);
    params.put("sale_order_flag", saleOrderFlag);
    // Only brandId is null-checked, and null becomes an empty string. The other string arguments
    // are put as given.
    params.put("brand_id", brandId == null ? "" : brandId);
    params.put("type", type);
    // rt_no is added here, because requestGoodsList adds nothing to the map it receives.
    params.put("rt_no", AppUtils.getRetailerNo());
    return params;
  }

  /**
   * 分类商品列表
   *
   * @param requestCode 回调里带回，区分是哪一种加载
   */
  public void requestGoodsList(
      Activity activity,
      ParamMap<String, Object> params,
      int requestCode,
      CallbackAdapter<ClassifyGoodsListBean> callback) {
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.getCategoryGoodsList);
    // The map is sent exactly as passed, so it must already hold paging and rt_no, as
    // buildGoodsParams provides.
    rp.setExtraParams(params);
    rp.setResponseType(ClassifyGoodsListBean.class);
    rp.setRequestCode(requestCode);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }
}
