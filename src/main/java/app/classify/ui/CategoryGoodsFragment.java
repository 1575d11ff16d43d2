/*
 * Displays the goods list for the selected category levels in a pull-to-refresh RecyclerView, and
 * moves the user between sibling categories as they pull. requestGoods sends the query.
 * GoodsListCallback turns the response total into a page count and dispatches on the response type
 * to one of five handlers. Each handler updates the shared CategoryInfo before it fills the
 * GoodsListAdapter. Pull-down goes to the pending or previous category, pull-up goes to the next
 * one, and scrolling reports the third-level index of the top row to the parent CategoryFragment.
 * setCategoryState must be called before the view is created and before any request, since most
 * paths read categoryState.
 */
package app.classify.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.cart.CartRefreshable;
import app.classify.CategoryApi;
import app.classify.CategoryInfo;
import app.classify2.CategoryGoodsFooter;
import app.classify2.CategoryGoodsHeader;
import app.classify3.GoodsListAdapter;
import app.common.GoodsCartHelper;
import app.home.PriceUtils;
import collection.ParamMap;
import app.request.NetConfigProvider;
import router.Router;
import app.track.page.ClassifyTracker;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.CategoryNextPageData;
import com.fn.b2b.main.classify.bean.ClassifyGoodsListBean;
import com.fn.b2b.main.classify.bean.GoodsCatBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.router.api.core.RouteRequest;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.utils.StringUtils;

/**
 * 作用 展示一、二、三级分类商品数据
 */
public class CategoryGoodsFragment extends BaseDialogFragment implements GoodsListAdapter.GoodsClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView refreshList;
    private CategoryGoodsHeader customHead;
    private RecyclerView.SmoothScroller smoothScroller;
    private GoodsListAdapter goodsAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Shared selection and paging state, supplied through setCategoryState; while it is null,
     * requests, load-more and cart adds do nothing.
     */
    private CategoryInfo categoryState;

    private CartRefreshable floatCartFragment;  // 浮窗购物车
    private View floatCartView;
    private View goTopButton;   // 返回顶部按钮
    /**
     * Kept from the last requestGoods call so that load-more and category switches reuse the same
     * source parameter.
     */
    private String sourceKey;   // 商品列表接口带参数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_goods;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshList = view.findViewById(R.id.ptrrv_goods);
        layoutManager = new LinearLayoutManager(getContext());
        refreshList.getRefreshableView().setLayoutManager(layoutManager);
        initRefreshList();
        initFloatCart(view);
    }

    /**
     * Records the click for tracking, then routes to the product detail page with the item's smseq
     * as the only extra.
     */
    @Override
    public void onGoodsClick(String smseq) {
        ClassifyTracker.trackCategoryColPos132002(categoryState, smseq);
        RouteRequest request = new RouteRequest(getContext(), NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                .putExtra("smseq", smseq);
        Router.getInstance().navigate(request);
    }

    /**
     * Scrolls back to the first row with the snapping scroller and hides the go-top button; the
     * scroll is skipped when initFloatCart has not created the scroller.
     */
    private void scrollToTopAndHide() {
        if (smoothScroller != null && layoutManager != null) {
            smoothScroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(smoothScroller);
        }
        goTopButton.setVisibility(View.GONE);
    }

    /**
     * Header state is 1 when a pending category or pending sort type waits (-1 means no pending
     * sort), 2 when only a previous category exists, and 0 otherwise. Pending takes precedence, so
     * with both set the header shows 1.
     */
    private void updateEmptyState() {
        if (categoryState.pendingCategory != null || categoryState.pendingSortType != -1) {
            customHead.setState(1);
        } else if (categoryState.prevCategory != null) {
            customHead.setState(2);
        } else {
            customHead.setState(0);
        }
    }

    /**
     * Handles response type 3, the newest-goods pages. The list is cleared and pulling is disabled
     * only when this page is empty and nothing is shown yet. An empty later page still goes
     * through addGoods, with an empty list.
     */
    private void appendNewestGoods(int index, @NonNull ClassifyGoodsListBean bean) {
        categoryState.updateNewestPage(index);
        if (StringUtils.isEmptyList(bean.getList()) && !goodsAdapter.hasGoods()) {
            // 1. 当前加载的是第一页 2. 后台返回数据为空
            showNoMoreGoods();
        } else {
            // 加载的不是第一页，需要追加数据
            goodsAdapter.addGoods(bean.getList(), -1, null, true, configureRefreshMode());
        }
    }

    /**
     * Handles type 4. The whole list is replaced, not appended, and labelled with the page
     * resource id from updateExtraPage; then the header is refreshed and the tracking event is
     * recorded.
     */
    private void appendExtraGoods(int index, @NonNull ClassifyGoodsListBean bean) {
        String pageResId = categoryState.updateExtraPage(index);
        goodsAdapter.setGoods(bean.getList(), categoryState.thirdLevelIndex, pageResId, 1);
        updateEmptyState();
        ClassifyTracker.trackCategoryCol107007(categoryState);
    }

    /**
     * Handles type 2, the next page within the current category. The state supplies the
     * third-level index and subtitle that label the appended block.
     */
    private void appendSecondLevelGoods(int index, @NonNull ClassifyGoodsListBean bean) {
        CategoryNextPageData data = categoryState.updateSecondLevelPage(index);
        goodsAdapter.addGoods(bean.getList(),data.thirdIndex,data.subtitle, false, configureRefreshMode());
    }

    /**
     * Handles type 0, a fresh first page. With showNewest on, an empty page still goes through
     * setGoods instead of clearing the list. The scroll to 0 runs because setGoods replaces
     * earlier content. Tracking runs in both branches.
     */
    private void onFirstPageLoaded(int index, @NonNull ClassifyGoodsListBean bean) {
        categoryState.updateFirstPage(index);
        if (StringUtils.isEmptyList(bean.getList()) && !categoryState.showNewest) {
            // 1. 当前加载的是第一页 2. 后台返回数据为空
            showNoMoreGoods();
        } else {
            // 加载的第一页数据
            goodsAdapter.setGoods(bean.getList(), categoryState.thirdLevelIndex, categoryState.thirdLevelTitle, configureRefreshMode());
            refreshList.getRefreshableView().scrollToPosition(0);
            updateEmptyState();
        }
        ClassifyTracker.trackCategoryCol107007(categoryState);
    }

    /**
     * Handles type 1, the first page of a category reached by pulling. An empty category triggers
     * loadNextCategory right away. Otherwise the block is appended and the parent's third-level
     * tab is synced to it. The header is refreshed in both cases.
     */
    private void appendCategoryGoods(int index, @NonNull ClassifyGoodsListBean bean) {
        CategoryNextPageData data = categoryState.updateCategoryPage(index);
        if (StringUtils.isEmptyList(bean.getList())) {
            loadNextCategory(); // 当前分类下无数据，加载下一个分类
        } else {
            goodsAdapter.appendGoods(bean.getList(), data.thirdIndex, data.subtitle);
            notifyThirdIndex(data.thirdIndex);
        }
        updateEmptyState();
    }

    /**
     * Serves both the pull-down gesture and the empty-category fallback. A pending category wins
     * and is requested as type 1 with the pending sort type. Otherwise the previous category is
     * reselected in the shared state, and the parent is told with scroll true. With neither, only
     * the refresh spinner is closed, so it does not stay open.
     */
    private void loadNextCategory() {
        if (categoryState.pendingCategory != null) {
            requestGoods(categoryState.pendingSortType, categoryState.pendingCategory.cate_id, "1", "0", sourceKey, 1);
        } else if (categoryState.prevCategory != null && !StringUtils.isEmptyList(categoryState.categories)
                && categoryState.categories.contains(categoryState.prevCategory)) {
            int thirdIndex = categoryState.categories.indexOf(categoryState.prevCategory);
            categoryState.selectCategory(thirdIndex, categoryState.prevCategory);
            notifyCategorySelected(true, categoryState.categories.get(categoryState.selectedIndex));
        } else {
            refreshList.onRefreshComplete();
        }
    }

    /**
     * Does nothing until setCategoryState has run. The tab type and brand id come from the parent
     * CategoryFragment, or "4" and an empty brand otherwise. nextPage goes to CategoryApi with a
     * new GoodsListCallback; the calls in this class pass 1, 2 and 3.
     */
    public void requestGoods(int sort_type, @NonNull String cateId, @NonNull String zi, @NonNull String isint,
                             String sourceKey, int nextPage) {
        if (categoryState == null)
            return;
        this.sourceKey = sourceKey;
        ParamMap<String, Object> params = CategoryApi.getInstance().buildGoodsParams(sort_type, cateId, zi, isint,
                getParentTabType(), getParentBrandId(), sourceKey);
        CategoryApi.getInstance().requestGoodsList(getActivity(), params, nextPage, new GoodsListCallback());
        ClassifyTracker.trackCategoryLevels107008(categoryState);
    }

    private void onGoTopClick(View view) {
        scrollToTopAndHide();
    }

    /**
     * Response handler for every goods request. The spinner is closed before the null check, so it
     * stops even when the body is null.
     */
    private class GoodsListCallback extends CallbackAdapter<ClassifyGoodsListBean> {
        @Override
        public void onSuccess(int type, ClassifyGoodsListBean bean) {
            super.onSuccess(type, bean);
            if (refreshList.isRefreshing()) {
                refreshList.onRefreshComplete();
            }
            if (bean == null)
                return;
            // The page count is the ceiling of total over DEFAULT_PAGE_SIZE. A total of 25 gives
            // 25 / 10 + 1 = 3, a total of 20 gives exactly 2, and 0 gives 0.
            int totalPageCount;
            if (bean.getTotal() % DEFAULT_PAGE_SIZE == 0)
                totalPageCount = bean.getTotal() / DEFAULT_PAGE_SIZE;
            else
                totalPageCount = (bean.getTotal() / DEFAULT_PAGE_SIZE) + 1;

            // Types outside 0 to 4 match no case and leave the list untouched.
            switch (type) {
                case 0:
                    onFirstPageLoaded(totalPageCount, bean);
                    break;
                case 1:
                    // 展示options下分类对应的商品
                    appendCategoryGoods(totalPageCount, bean);
                    break;
                case 2:
                    // 加载二级分类商品数据
                    appendSecondLevelGoods(totalPageCount, bean);
                    break;
                case 3:
                    // 在加载新数据或者最后一页返回为空时，需要特殊处理
                    appendNewestGoods(totalPageCount, bean);
                    break;
                case 4:
                    appendExtraGoods(totalPageCount, bean);
                    break;
            }
        }
    }

    /**
     * Sets the pull mode and returns a code that is handed to the adapter. Browsing one category
     * or the newest list allows only pull-down and returns 1. Otherwise pull-up is added and 2 is
     * returned when a next category exists; without one, only pull-down remains and 4 is returned.
     * Example: no current category, showNewest off and a non-null nextCategory give BOTH and 2.
     */
    private int configureRefreshMode() {
        if (categoryState.currentCategory != null || categoryState.showNewest) {
            refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return 1;
        } else {
            if (categoryState.nextCategory != null) {
                refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                return 2;
            } else {
                refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                return 4;
            }
        }
    }

    /**
     * Used when a first page comes back empty: the parent refreshes its third-level tabs, then
     * pulling is disabled and the adapter is cleared.
     */
    private void showNoMoreGoods() {
        // 1. 当前加载的是第一页 2. 后台返回数据为空
        if (getParentFragment() instanceof CategoryFragment) {
            ((CategoryFragment) getParentFragment()).refreshThirdLevel();
        }
        disableRefreshAndClear();
    }

    /**
     * Fetches the next page of the list shown now. The newest list uses the second-level id with
     * isint "1" as type 3, and a normal category uses its own id as type 2. With neither, nothing
     * is requested.
     */
    @Override
    public void onLoadMore() {
        if (categoryState == null)
            return;
        if (categoryState.showNewest) {
            // 加载当前一级分类下最新商品列表
            requestGoods(categoryState.sortType, categoryState.subCategoryId, "0", "1", sourceKey, 3);
        } else {
            if (categoryState.currentCategory != null) {
                requestGoods(categoryState.sortType, categoryState.currentCategory.cate_id, "0", "0", sourceKey, 2);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadNextCategory();
    }

    /**
     * Pull-up moves to the next sibling category, but only if it is in the category list. The
     * adapter's load state is set to 3 before the selection changes, and the parent is told with
     * scroll false.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (StringUtils.isEmptyList(categoryState.categories))
            return;
        // 只有ptr在末尾位置才去继续加载数据
        if (categoryState.nextCategory != null && categoryState.categories.contains(categoryState.nextCategory)) {
            int thirdIndex = categoryState.categories.indexOf(categoryState.nextCategory);
            if (goodsAdapter != null) {
                goodsAdapter.setLoadState(3);
            }
            if (!StringUtils.isEmptyList(categoryState.categories)) {
                categoryState.selectCategory(thirdIndex, categoryState.nextCategory);
                notifyCategorySelected(false, categoryState.categories.get(categoryState.selectedIndex));
            }
        }
    }

    @Override
    public void onAddCart(GoodsBean goodsBean) {
        if (categoryState == null)
            return;
        // The tab info goes to the cart helper as a JSON string, together with the fixed "15"
        // argument and the parent's category type.
        String tabId = PriceUtils.toJson(categoryState.getTabInfo());
        GoodsCartHelper.addToCartChecked(getActivity(), goodsBean, "15", CategoryFragment.categoryType, tabId);
    }

    private void initRefreshList() {
        customHead = new CategoryGoodsHeader();
        CategoryGoodsFooter customFooter = new CategoryGoodsFooter();
        // Both pull directions start enabled; configureRefreshMode narrows them once data arrives.
        // Scrolling is blocked while a refresh runs.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setScrollingWhileRefreshingEnabled(false);
        refreshList.getRefreshableView().
                addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (layoutManager == null || goodsAdapter == null)
                            return;
                        // The go-top button shows whenever the list can still scroll upward, that
                        // is, whenever the first row is not at the top.
                        if (goTopButton != null) {
                            goTopButton.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
                        }
                        // The first fully visible row decides which third-level tab the parent
                        // highlights during a scroll.
                        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int thirdIndex = goodsAdapter.getThirdIndex(firstItem);
                        notifyThirdIndex(thirdIndex);
                    }
                });
        refreshList.setCustomHead(customHead);
        refreshList.setCustomFooter(customFooter);
        refreshList.setOnRefreshListener(this);
        // 商品列表展示
        goodsAdapter = new GoodsListAdapter(getContext(), this);
        refreshList.getRefreshableView().setAdapter(goodsAdapter);
    }

    /**
     * Runs only when categoryState is already set; otherwise the cart, the go-top button and the
     * scroller stay null. The routed object must be both a CartRefreshable and a Fragment, or one
     * of the casts throws ClassCastException.
     */
    private void initFloatCart(View rootView) {
        if (categoryState == null)
            return;
        floatCartView = rootView.findViewById(R.id.fl_float_cart);
        // 浮窗购物车
        FragmentTransaction cartTransaction = getChildFragmentManager()
                .beginTransaction();
        floatCartFragment = (CartRefreshable) Router.getInstance()
                .navigate(new RouteRequest(getContext(), FNBuildConfig.scheme + "://fragmentFloatCart"));
        cartTransaction.add(R.id.fl_float_cart, (Fragment) floatCartFragment);
        cartTransaction.commit();
        goTopButton = rootView.findViewById(R.id.btn_go_top);
        goTopButton.setVisibility(View.GONE);
        goTopButton.setOnClickListener(v -> onGoTopClick(v));
        // SNAP_TO_START lines the target row up with the top edge, so a scroll to position 0 ends
        // with the first row fully shown.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    /**
     * Public so that the parent can empty the list. DISABLED stops both pulls until
     * configureRefreshMode sets a mode again.
     */
    public void disableRefreshAndClear() {
        refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        goodsAdapter.clear();
    }

    /**
     * Outside a CategoryFragment the request uses "4" as tab type and an empty brand id.
     */
    private String getParentTabType() {
        if (getParentFragment() instanceof CategoryFragment)
            return ((CategoryFragment) getParentFragment()).getSortMode();
        return "4";
    }

    private String getParentBrandId() {
        if (getParentFragment() instanceof CategoryFragment)
            return ((CategoryFragment) getParentFragment()).getSelectedBrand();
        return "";
    }

    /**
     * scroll is true when going back to the previous category and false when moving to the next
     * one; what it changes is up to the parent.
     */
    private void notifyCategorySelected(boolean scroll, GoodsCatBean thirdCate) {
        if (getParentFragment() instanceof CategoryFragment) {
            ((CategoryFragment) getParentFragment()).onCategorySelected(scroll, thirdCate);
        }
    }

    private void notifyThirdIndex(int thirdIndex) {
        if (!(getParentFragment() instanceof CategoryFragment))
            return;
        ((CategoryFragment) getParentFragment()).selectThirdLevel(thirdIndex);
    }

    public void setCategoryState(CategoryInfo categoryState) {
        this.categoryState = categoryState;
    }

    /**
     * Used only to turn the response total into a page count.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
}
