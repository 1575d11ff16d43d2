/*
 * Shows a pull-to-refresh list of frequently bought goods, with a floating cart and a
 * return-to-top button. exInitView wires the RecyclerView to one ConcatAdapter built from three
 * sections: goods, an empty placeholder and a load-more footer. Each load goes through loadData,
 * which hands an OftenBuyCallback to the loader; that callback then drives those three sections
 * and the loading overlay. The first load uses dataSource 0, while pull-refresh and retry use 1.
 * Because loadData calls updateFloatCartVisibility, exInitView must have assigned
 * floatCartContainer before exInitData runs.
 */
package com.fn.b2b.main.purchase.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.callback.Reloadable;
import app.cart.list.EmptyCartAdapter;
import app.cart.list.LoadMoreAdapter;
import app.cart.list.OftenBuyAdapter;
import app.common.AppUtils;
import app.common.TrackHelper;
import app.purchase.request.RegularlyBuyLoader;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.purchase.bean.OftenBuyBean;
import com.fn.b2b.main.purchase.bean.OftenBuyItem;
import com.fn.router.api.core.RouteRequest;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import app.classify.ui.FloatCartFragment;

import router.Router;

import java.util.List;

public class OftenBuyActivity extends FNBaseActivity {
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View floatCartContainer;
    private FloatCartFragment floatCartFragment;
    private ImageView returnTopButton;
    private OftenBuyAdapter goodsAdapter;
    private EmptyCartAdapter emptyAdapter;
    private LoadMoreAdapter loadingAdapter;

    /**
     * Built together with the activity and reused for every load; onDestroy cancels it so no
     * request outlives the page.
     */
    private RegularlyBuyLoader requestTask = new RegularlyBuyLoader();

    @Override
    protected int exInitLayout() {
        return R.layout.activity_often_buy;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.frequent_title);
    }

    @Override
    protected void exInitView() {
        refreshLayout = findViewById(R.id.ptrv_often_buy);
        // A pull gesture reloads with dataSource 1. The spinner is closed in
        // OftenBuyCallback.onStart, not here.
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        recyclerView = refreshLayout.getRefreshableView();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new ReturnTopScrollListener());
        // Section order is fixed: goods rows come first, then the empty placeholder, then the
        // load-more footer. Positions run through the three sections in that order.
        recyclerView.setAdapter(buildAdapter());

        floatCartContainer = findViewById(R.id.fl_float_cart);
        initFloatCart();

        returnTopButton = (ImageView) findViewById(R.id.iv_return_top);
        returnTopButton.setOnClickListener(this::onReturnTopClick);

        // SNAP_TO_START scrolls until the target item's top edge lines up with the list's top
        // edge, not just until the item is visible.
        smoothScroller = new LinearSmoothScroller(OftenBuyActivity.this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        TrackHelper.sendPageClick("14", "103019");
        // dataSource 0 marks the first load. OftenBuyCallback.onError(int) dismisses the loading
        // overlay only for this value.
        loadData(0);
    }

    private ConcatAdapter buildAdapter() {
        ConcatAdapter concatAdapter = new ConcatAdapter();

        goodsAdapter = new OftenBuyAdapter(this);
        concatAdapter.addAdapter(goodsAdapter);

        // Starts hidden or shown according to the adapter's own default. OftenBuyCallback toggles
        // it with setShowEmpty after each response or business error.
        emptyAdapter = new EmptyCartAdapter(this, R.drawable.ic_empty_good, R.string.often_buy_no_data, true);
        emptyAdapter.setTrackParams("14", "135013");
        concatAdapter.addAdapter(emptyAdapter);

        loadingAdapter = new LoadMoreAdapter(this);
        concatAdapter.addAdapter(loadingAdapter);

        return concatAdapter;
    }

    private void initFloatCart() {
        // Guard that keeps the floating cart fragment from being added to the container more than
        // once.
        if (floatCartFragment != null) {
            return;
        }
        // The fragment is obtained through the router by its scheme URL and cast. If the route
        // yields another type, the cast throws ClassCastException.
        floatCartFragment = (FloatCartFragment) Router.getInstance().navigate(new RouteRequest(this, FNBuildConfig.scheme + "://fragmentFloatCart"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_float_cart, (Fragment) floatCartFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account check runs again on every resume, and the cart is refreshed whenever it is
        // shown.
        updateFloatCartVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestTask != null) {
            requestTask.cancel();
        }
    }

    private void onPullRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        loadData(1);
    }

    private void onReturnTopClick(View view) {
        scrollToTopSmoothly();
    }

    private void onRetry() {
        loadData(1);
    }

    private void loadData(int dataSource) {
        requestTask.loadRegularlyBuy(this, dataSource, new OftenBuyCallback());
        // Visibility is updated as soon as the request starts, without waiting for its result.
        updateFloatCartVisibility();
    }

    private RecyclerView.SmoothScroller smoothScroller;

    private void scrollToTopSmoothly() {
        // Position 0 is the first goods row. When the goods list is empty, it is the first row of
        // the next non-empty section.
        smoothScroller.setTargetPosition(0);
        layoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * The float cart is shown only when AppUtils.isCurrentAccountOpen() returns true. onResume
     * calls this again so the cart's contents are refreshed each time the page comes back.
     */
    private void updateFloatCartVisibility() {
        if (AppUtils.isCurrentAccountOpen()) {
            floatCartContainer.setVisibility(View.VISIBLE);
            if (floatCartFragment != null) {
                floatCartFragment.refreshCart();
            }
        } else {
            floatCartContainer.setVisibility(View.GONE);
        }
    }

    private class OftenBuyCallback extends CallbackAdapter<OftenBuyBean> {

        @Override
        public void onStart(int dataSource) {
            super.onStart(dataSource);
            // Every load start first ends an active pull-refresh animation, then shows the loading
            // overlay, so the two indicators never overlap.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
            LoadingManager.getInstance().showLoadingSimple(OftenBuyActivity.this);
        }

        @Override
        public void onError(int dataSource) {
            super.onError(dataSource);
            // Only the first load (dataSource 0) dismisses the overlay in this handler.
            if (dataSource == 0) {
                LoadingManager.getInstance().dismissLoading(OftenBuyActivity.this);
            }
        }

        @Override
        public void onError(int code, int bizCode, String message) {
            super.onError(code, bizCode, message);
            // bizCode 1001 is shown as the empty state, with the server message as a toast. Any
            // other code shows network tips whose retry reloads with dataSource 1.
            if (bizCode == 1001) {
                emptyAdapter.setShowEmpty(true);
                loadingAdapter.setLoadState(0);
                ToastUtils.showShortToastText(StringUtils.safeText(message));
            } else {
                showNetworkTips(retryAction);
            }
        }

        @Override
        public void onValue(int dataSource, OftenBuyBean data) {
            super.onValue(dataSource, data);
            // A null response and a null goodsList both give a null list. Either one, like an
            // empty list, leads to the empty branch below.
            List<OftenBuyItem> list = data == null ? null : data.goodsList;
            goodsAdapter.replaceItems(list);
            // Non-empty results hide the placeholder and set footer state 2. Otherwise the
            // placeholder is shown and the footer goes to state 0.
            if (!StringUtils.isEmptyList(list)) {
                emptyAdapter.setShowEmpty(false);
                loadingAdapter.setLoadState(2);
            } else {
                emptyAdapter.setShowEmpty(true);
                loadingAdapter.setLoadState(0);
            }
        }
    }

    private class ReturnTopScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager == null) {
                return;
            }
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // A negative dy means the user is scrolling toward the top. The button shows only
            // then, and only when item 0 is not the first visible item. For example, dy = -12 with
            // first visible item 5 gives VISIBLE, while dy = 8 gives GONE.
            if (dy < 0) {
                returnTopButton.setVisibility(firstVisibleItem == 0 ? View.GONE : View.VISIBLE);
            } else {
                returnTopButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passed to showNetworkTips; running it calls onRetry, which reloads with dataSource 1.
     */
    private Reloadable retryAction = this::onRetry;
}
