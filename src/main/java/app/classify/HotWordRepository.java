/*
 * Singleton that requests the search hot-word list and sends only the retailer number. The nested
 * holder class delays creating the instance until getInstance first runs, and JVM class
 * initialization makes that creation thread-safe. The public hotWords field is never assigned in
 * this class.
 */
package app.classify;

import android.app.Activity;

import app.cache.CallbackAdapter;
import app.common.AppUtils;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import com.fn.b2b.main.classify.bean.SearchHotWord;
import collection.ParamMap;

public final class HotWordRepository {

  private static class InstanceHolder {
    private static final HotWordRepository instance = new HotWordRepository();
  }

  private HotWordRepository() {}

  public static HotWordRepository getInstance() {
    return InstanceHolder.instance;
  }

  public SearchHotWord hotWords;

  public void requestHotWords(Activity activity, CallbackAdapter<SearchHotWord> callback) {
    ParamMap<String, Object> params = new ParamMap<>();
    ApiRequest.RequestParams rp =
        new ApiRequest.RequestParams(
            NetConfigProvider.getNetConfig().wirelessAPI.homeCmsPageGetHotWords);
    params.put("rt_no", AppUtils.getRetailerNo());
    rp.setExtraParams(params);
    rp.setResponseType(SearchHotWord.class);
    rp.setCallback(callback);
    rp.build(activity).execute();
  }
}
