/*
 * Shows one brand's goods as a paged list that reloads from page 1 after user-state changes,
 * logins, or a return to the screen. loadPage stores the requested start page and asks
 * GoodsSearchLoader for page currentPage + 1, using the item number, sort order and brand id from
 * the intent. BrandListCallback passes results to the inherited finishLoad, or on error resets the
 * refresh state. onDataBound turns the returned total into a page count, then fills or appends to
 * the adapter and chooses between the empty state and the load-more state. loadPage sets startPage
 * before the request, and onDataBound reads it back to decide whether to replace the list or
 * append to it.
 */
package com.fn.b2b.main.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.BrandsListBean;
import com.fn.b2b.main.classify.view.GoodsQueryView;
import com.fn.router.api.core.RouteRequest;

import app.cache.CallbackAdapter;
import app.cart.CartRefreshable;
import app.common.AppUtils;
import app.common.NamedActionListener;
import loading.LoadingManager;
import router.Router;
import search.GoodsSearchLoader;
import app.track.page.HomeTracker;
import app.task.AppExecutor;
import app.task.ListenerRegistry;

import java.util.List;

import lib.component.ptr.PullToRefreshBase;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

/**
 * Brand goods list: pages through one brand's goods with GoodsSearchLoader, counting 10 items per
 * page in onDataBound. A floating cart is shown when AppUtils.isCurrentAccountOpen() is true.
 */
public class BrandGoodsListActivity extends BaseGoodsListActivity {

    /**
     * 悬浮窗购物车
     */
    private FrameLayout minCarView;
    /**
     * Floating cart fragment from the router; it stays null until initCartFragment runs, so each
     * refresh checks it first.
     */
    private CartRefreshable cartFragment;

    private String itemNo;
    private String brandId;

    private CallbackAdapter<BrandsListBean> listCallback = new BrandListCallback();

    private final GoodsSearchLoader goodsLoader = new GoodsSearchLoader();

    private NamedActionListener userStateListener;
    private NamedActionListener loginSuccessListener;

    private void initCartFragment() {
        // Returning early when the cart already exists keeps a second call from adding another
        // fragment to min_car_view.
        if (cartFragment != null) {
            return;
        }
        // The routed object is cast to both CartRefreshable and Fragment, so the route must return
        // a Fragment that implements CartRefreshable or a ClassCastException is thrown.
        cartFragment = (CartRefreshable) Router.getInstance().navigate(new RouteRequest(this, FNBuildConfig.scheme + "://fragmentFloatCart"));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.min_car_view, (Fragment) cartFragment);
        ft.commit();
    }

    /**
     * Restarts paging at page 1 with the loading dialog, clears the pending tooltip refresh and
     * refreshes the cart if one exists; onReload, onResume and the delayed user-state reload all
     * use it.
     */
    private void reloadFromFirstPage() {
        loadPage(1, true);
        refreshTooltip(false);
        if (cartFragment != null) {
            cartFragment.refreshCart();
        }
    }

    private void updateMinCarVisibility() {
        if (AppUtils.isCurrentAccountOpen()) {
            minCarView.setVisibility(View.VISIBLE);
        } else {
            minCarView.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether pages remain: with a total of 25 items pageOffset is 3, so after the third
     * page currentPage 3 >= 3 sets noMoreData true, while after pages 1 and 2 it stays false.
     */
    private void updateLoadState() {
        if (currentPage >= pageOffset) {
            goodsAdapter.showLoading();
            noMoreData = true;
        } else {
            goodsAdapter.showErrorRow(this);
            noMoreData = false;
        }
        queryView.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        minCarView.setVisibility(View.GONE);
        returnTopView.setVisibility(View.GONE);
        goodsAdapter.showEmptyMessage(getString(R.string.goods_list_find_no_such_goods));
        noMoreData = true;
        // The query bar is hidden only when no brand ids, no classify ids and no filter flag are
        // set; if any of them is set it stays visible even with no results.
        if (StringUtils.isEmpty(brandIds) && StringUtils.isEmpty(classifyIds) && StringUtils.isFalse(hasFilter)) {
            queryView.setVisibility(View.GONE);
        } else {
            queryView.setVisibility(View.VISIBLE);
        }
    }

    private class BrandListCallback extends CallbackAdapter<BrandsListBean> {
        @Override
        public void onStart(int task) {
            super.onStart(task);
            LoadingManager.getInstance().dismissLoading(BrandGoodsListActivity.this);
        }

        @Override
        public void onValue(int task, BrandsListBean brandsListBean) {
            hideNetworkTips(R.id.page_layout);
            if (brandsListBean != null) {
                finishLoad(brandsListBean);
            }
        }

        @Override
        public void onError(int task, int errorCode, String errorMsg) {
            LoadingManager.getInstance().dismissLoading(BrandGoodsListActivity.this);
            pullRefreshView.onRefreshComplete();
            loading = false;
            ToastUtils.showShortToastText(errorMsg);
            // currentPage is still 0 only when no page has been bound since loadPage(1) reset it.
            // The full-page network tip with a retry listener therefore appears only for a failed
            // first load, and later pages only show the toast.
            if (currentPage == 0) {
                showNetworkTips(R.id.page_layout, reloadListener);
            }
        }
    }

    /**
     * Maps sort codes to tracking events: "4" records a click, while "2" and "3" record a column
     * position with false and true; any other code sends nothing.
     */
    @Override
    protected void onOrderChanged(String order) {
        if ("4".equals(order)) {
            HomeTracker.trackPage80Click();
        } else if ("2".equals(order)) {
            HomeTracker.trackPage80ColPos(false);
        } else if ("3".equals(order)) {
            HomeTracker.trackPage80ColPos(true);
        }
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // Starts in list layout with page id "80" and sort order "4", before reading the item
        // number and brand id that loadPage sends with every request.
        isGridLayout = false;
        pageId = "80";
        orderType = "4";
        itemNo = intent.getStringExtra("extra_item_no");
        brandId = intent.getStringExtra("extra_brand_id");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        userStateListener = new NamedActionListener("user_state_change_tag") {
            @Override
            public void onFinish() {
                // In the foreground the tooltip refresh shows at once and the list reloads 800 ms
                // later on the executor; in the background both flags are set so that onResume
                // does the reload instead.
                if (isActivityForeground()) {
                    refreshTooltip(true);
                    AppExecutor.getInstance().postDelayed(this::reload, 800L);
                } else {
                    BrandGoodsListActivity.this.refreshTooltip = true;
                    needRefresh = true;
                }
            }

            private void reload() {
                reloadFromFirstPage();
            }
        };
        addActionListener(userStateListener);

        loginSuccessListener = new NamedActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onEmpty() {
                needRefresh = true;
            }
        };
        addActionListener(loginSuccessListener);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_classify_brand_list;
    }

    @Override
    protected void exInitView() {
        super.exInitView();
        HomeTracker.trackPage80Exposure();
        if (goodsAdapter != null) {
            goodsAdapter.setMode(1);
        }
        queryView = (GoodsQueryView) findViewById(R.id.query_layout);
        minCarView = (FrameLayout) findViewById(R.id.min_car_view);
        queryView.setSortMode(2);
        queryView.setEnableActivityBtn(false);
        queryView.setEnableMultiSelectBtn(false);
        queryView.setEnableFilterBtn(false);
        // Runs after minCarView is found; the fragment goes into that same min_car_view container.
        initCartFragment();
    }

    @Override
    protected void loadPage(int page, boolean showLoading) {
        loading = true;
        if (showLoading) {
            LoadingManager.getInstance().showLoadingSimple(this);
        }
        // The page argument is kept only in startPage. The request asks for currentPage + 1, which
        // is 1 after the reset below and otherwise the page after the last bound one.
        startPage = page;
        if (page == 1) {
            currentPage = 0;
        }
        goodsLoader.load(this, currentPage + 1, itemNo, orderType, brandId, listCallback);
    }

    @Override
    protected void onReload() {
        reloadFromFirstPage();
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    /**
     * 将请求到的数据绑定到当前界面中
     */
    @Override
    protected void onDataBound(Object data) {
        updateMinCarVisibility();
        // Pairs with loadPage: a first-page load sets currentPage to 1, and any other load moves
        // it up by one, for example from 2 to 3.
        currentPage = startPage == 1 ? 1 : currentPage + 1;
        View v = pullRefreshView;
        v.setVisibility(View.VISIBLE);
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        BrandsListBean listBean = (BrandsListBean) data;
        if (listBean == null) {
            pageOffset = 0;
        } else {
            // Ceiling division by the page size: a total of 25 gives 2 + 1 = 3 pages, 20 gives 2 +
            // 0 = 2, and a null bean or a total of 0 gives 0.
            pageOffset = listBean.total / 10 +
                    (listBean.total % 10 == 0 ? 0 : 1);
        }
        scrollTracker.setTotalPages(pageOffset);
        List goodsList = listBean == null ? null : listBean.list;
        boolean isEmpty;
        // Only a first-page load can be empty. A later page is appended and isEmpty stays false,
        // even when its list is null or empty.
        if (startPage == 1) {
            isEmpty = goodsList == null || goodsList.isEmpty();
            if (!isEmpty) {
                goodsAdapter.showGoodsWithExtras(goodsList,
                        listBean.auto_correct_search_data,
                        listBean.goodsListAdBean,
                        listBean.recommend_randing,
                        null
                );
                backToTop();
            }
        } else {
            goodsAdapter.appendGoods(goodsList);
            isEmpty = false;
        }
        if (isEmpty) {
            showEmptyState();
        } else {
            updateLoadState();
        }
    }

    @Override
    protected void onDestroy() {
        ListenerRegistry.getInstance().unregister(userStateListener);
        ListenerRegistry.getInstance().unregister(loginSuccessListener);
        listCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh, which both listeners here set, takes priority and is cleared after the
        // reload. Otherwise, unless clickedFlag is set, only the tooltip and cart refresh; when
        // clickedFlag is set, this resume just clears it.
        if (needRefresh) {
            reloadFromFirstPage();
            needRefresh = false;
        } else if (!clickedFlag) {
            refreshTooltip(false);
            if (cartFragment != null) {
                cartFragment.refreshCart();
            }
        } else {
            clickedFlag = false;
        }
    }

    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.VISIBLE);
        // The title comes from the "extra_brand_name" extra; with no intent the title bar is shown
        // with no title set.
        Intent intent = getIntent();
        if (intent != null) {
            titleBar.setTitle(intent.getStringExtra("extra_brand_name"));
        }
    }
}
