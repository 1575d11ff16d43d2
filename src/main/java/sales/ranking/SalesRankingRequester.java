/*
 * Sends the ranking list and subcategory requests and tracks which ranking page has been loaded.
 * loadFirstPage and loadCategoryList reset the page to 1, and loadNextPage advances it before
 * requesting. All list replies go to the one callback given at construction, told apart by request
 * codes 17, 34 and 51. rollbackPage and setHasMore are left to the caller, for instance after a
 * failed or final page.
 */
package sales.ranking;

import androidx.fragment.app.FragmentActivity;

import com.fn.b2b.main.ranking.bean.SalesRankingCategoryInfo;
import com.fn.b2b.main.ranking.bean.SalesRankingResult;

import app.cache.CallbackAdapter;
import app.request.ApiRequest;
import app.request.NetConfigProvider;
import app.request.UserSession;

import collection.ParamMap;

public class SalesRankingRequester {
	private final FragmentActivity fragment;
	private final CallbackAdapter<?> callback;

	/**
	 * Starts at 1; isLastPage becomes true after three loadNextPage calls from the first page.
	 */
	private int pageIndex = 1;

	private boolean hasMore = true;

	public SalesRankingRequester(FragmentActivity fragment, CallbackAdapter<?> callback) {
		this.fragment = fragment;
		this.callback = callback;
	}

	public boolean isLastPage() {
		return pageIndex == 4;
	}

	public boolean hasMorePages() {
		return this.hasMore;
	}

	private void requestList(String type, String category, String subCategory, int page, int requestCode) {
		ParamMap<String, Object> params = new ParamMap<>();
		params.put("type", type);
		params.put("rt_no", UserSession.getInstance().getRtNo());
		params.put("page", page);
		// Type "1" asks for 50 items per page and other types ask for 30.
		params.put("page_size", type.equals("1") ? 50 : 30);

		// Category filters are sent only for type "2" requests.
		if ("2".equals(type)) {
			params.put("cate_id", category);
			params.put("mid_cate_id", subCategory);
		}

		String url = NetConfigProvider.getNetConfig().wirelessAPI.getRecommendRankingListGoodsList;
		ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(url);
		requestParams.setExtraParams(params);
		requestParams.setRequestCode(requestCode);
		requestParams.setResponseType(SalesRankingResult.class);
		ApiRequest request = requestParams.build(this.fragment);
		request.setCallback(this.callback);
		request.execute();
	}

	public void loadNextPage() {
		// The page advances before the request, so a caller whose request fails can call
		// rollbackPage to step back.
		this.pageIndex += 1;
		this.requestList(1 + "", null, null, this.pageIndex, 34);
	}

	public void loadCategoryList(String category, String subCategory) {
		this.pageIndex = 1;
		this.requestList(2 + "", category, subCategory, this.pageIndex, 51);
	}

	public void loadFirstPage() {
		this.pageIndex = 1;
		this.requestList(1 + "", null, null, this.pageIndex, 17);
	}

	/**
	 * Uses its own callback and sets no request code, unlike the list requests.
	 */
	public void loadSubCategories(String category, CallbackAdapter<SalesRankingCategoryInfo> callback) {
		ParamMap<String, Object> params = new ParamMap<>();
		params.put("rtNo", UserSession.getInstance().getRtNo());
		params.put("categoryId", category);
		String url = NetConfigProvider.getNetConfig().wirelessAPI.getSubCatList;
		ApiRequest.RequestParams requestParams = new ApiRequest.RequestParams(url);
		requestParams.setExtraParams(params);
		requestParams.setResponseType(SalesRankingCategoryInfo.class);

		ApiRequest request = requestParams.build(this.fragment);
		request.setCallback(callback);
		request.execute();
	}

	public void rollbackPage() {
		this.pageIndex -= 1;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
