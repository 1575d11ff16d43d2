/*
 * Shows a hot-recommend product list under a custom cart title bar that reacts to scrolling.
 * loadProducts asks HotRecommendRepository for products, and HotRecommendCallback fills the
 * adapter and updates the cart entry. Listeners reload on login, reload or defer on user-state
 * changes, and update the badge when the cart total changes. A deferred change sets
 * pendingRefresh, which onResume consumes. onDestroy cancels requests and releases the title bar.
 */
package com.fn.b2b.main.classify.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;

import app.header.HeaderActionListener;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.HotRecommendProductBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.router.api.core.RouteRequest;

import app.common.AppUtils;
import app.common.GoodsCartHelper;
import app.common.NamedActionListener;
import app.common.TipsHelper;

import app.request.NetConfigProvider;

import app.home.PriceUtils;
import app.home.StatusBarHelper;

import app.goods2.GoodsAdapter;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import app.classify.HotRecommendRepository;

import router.Router;

import app.cart.CartTitleBar;

/**
 * Handles item clicks from the adapter plus back and cart taps from the CartTitleBar header.
 */
public class HotRecommendActivity extends FNBaseActivity implements GoodsAdapter.OnGoodsActionListener, CartTitleBar.OnBackListener, HeaderActionListener {

    private final HotRecommendRepository productRequestManager = new HotRecommendRepository();

    private CartTitleBar headerHelper;

    private PullToRefreshRecyclerView refreshView;

    private RecyclerView recyclerView;

    private GoodsAdapter recommendAdapter;

    /**
     * Set when the user state changes in the background; onResume reloads once and clears it.
     */
    private boolean pendingRefresh;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_hot_recommend;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        // The system title bar is hidden and CartTitleBar, sized with the status bar height,
        // stands in for it.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void exInitView() {
        int statusHeight = StatusBarHelper.getStatusBarHeight(this);
        headerHelper = new CartTitleBar(this, statusHeight, this);
        refreshView = findViewById(R.id.ptr_recommend_list);
        recyclerView = (RecyclerView) refreshView.getRefreshableView();
        // Pull-to-refresh is disabled; reloads come only from listeners, onResume and the retry
        // tip.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new HotRecommendScrollListener());
        recyclerView.addItemDecoration(new HotRecommendItemDecoration());
        recommendAdapter = new GoodsAdapter(this, statusHeight, this);
        recyclerView.setAdapter(recommendAdapter);

    }

    @Override
    protected void exInitData() {
        super.exInitData();
        registerListeners();
        loadProducts();
    }

    @Override
    protected void exProcessOnCreateBefore(Bundle savedInstanceState) {
        super.exProcessOnCreateBefore(savedInstanceState);
        // Immersive status bar styling is applied before creation only when PriceUtils enables it.
        if (PriceUtils.isImmersiveEnabled()) {
            StatusBarHelper.applyImmersive(this);
        }
    }

    /**
     * The cart entry and its badge are shown only when isCurrentAccountOpen returns true.
     * Otherwise the cart view is hidden.
     */
    private void onResumeRefresh() {
        // Called from the load callback, after each non-null result and after errors with a
        // non-zero errorNo.
        refreshTooltip(true);
        if (AppUtils.isCurrentAccountOpen()) {
            updateCartBadge();
            if(headerHelper!=null) {
                headerHelper.minCarView.setVisibility(View.VISIBLE);
            }
        }else{
            if(headerHelper!=null){
                headerHelper.minCarView.setVisibility(View.GONE);
            }
        }
    }


    private void loadProducts() {
        productRequestManager.requestHotProducts(this, new HotRecommendCallback());
    }

    private void registerListeners() {
        //登录态监听
        addActionListener(new NamedActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onEmpty() {
                // Unlike the user-state listener, a login reloads at once even if the page is in
                // the background.
                loadProducts();
            }
        });
        addActionListener(new NamedActionListener("user_state_change_tag") {
            @Override
            public void onFinish() {
                if (isActivityForeground()) {
                    refreshTooltip(true);
                    loadProducts();
                } else {
                    refreshTooltip = true;
                    pendingRefresh = true;
                }
            }
        });
        //购物车商品状态变更监听
        addActionListener(new NamedActionListener("SHOPPING_CART_TOTAL") {
            @Override
            public void onStatus(int status) {
                if (headerHelper != null) {
                    // The status value is used as the cart item count for the badge.
                    TipsHelper.setBadgeCount(status, headerHelper.minCarNumView);
                }
            }
        });
    }

    protected void updateCartBadge() {
        if (headerHelper != null) {
            TipsHelper.refreshCartBadge(this, headerHelper.minCarNumView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding product requests, then releases the header and drops the reference
        // so later callbacks' null checks skip it.
        productRequestManager.cancelRequests();
        if (headerHelper != null) {
            headerHelper.release();
            headerHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTooltip(false);
        if (pendingRefresh) {
            // The flag is cleared before loading so each deferred change causes a single reload.
            pendingRefresh = false;
            loadProducts();
        }
    }

    @Override
    public void onBackClicked() {
        back();
    }

    @Override
    public void onCarClicked() {
        Router.getInstance().navigate(new RouteRequest(this, FNBuildConfig.scheme + "://shoppingcart"));
    }

    @Override
    public void onGoodsClick(GoodsBean item) {
        // 商品列表加车
        GoodsCartHelper.addToCart(this, item, "36");
    }

    @Override
    public void onKeywordClick(String itemNo) {
        RouteRequest request = new RouteRequest(this, NetConfigProvider.AppRoutes.schemePrefix + "productdetail").putExtra("smseq", itemNo);
        Router.getInstance().navigate(request);
    }


    private class HotRecommendCallback extends CallbackAdapter<HotRecommendProductBean> {

        @Override
        public void onStart(int marker) {
            super.onStart(marker);
            LoadingManager.getInstance().showLoadingSimple(HotRecommendActivity.this);
        }

        @Override
        public void onError(int marker) {
            super.onError(marker);
            LoadingManager.getInstance().dismissLoading(HotRecommendActivity.this);
        }

        @Override
        public void onError(int marker, int errorNo, String message) {
            super.onError(marker, errorNo, message);
            // The network tip's retry action reruns loadProducts on this activity.
            showNetworkTips(() -> retryLoad(HotRecommendActivity.this));
            //显示加载失败
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.showShortToastText(message);
            }
            if (errorNo != 0) {
                onResumeRefresh();
            }
        }

        @Override
        public void onValue(int marker, HotRecommendProductBean bean) {
            super.onValue(marker, bean);
            // A null result leaves the current list and the cart entry unchanged.
            if (bean == null) {
                return;
            }
            recommendAdapter.setGoods(bean.list);
            onResumeRefresh();
        }

        private static void retryLoad(HotRecommendActivity activity) {
            activity.loadProducts();
        }
    }

    private class HotRecommendScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 将滚动距离通知顶栏
            int scrollDistance = recyclerView.computeVerticalScrollOffset();
            if (headerHelper != null) {
                headerHelper.onScrolled(scrollDistance);
            }
        }
    }

    private class HotRecommendItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 第一项底部偏移为负，后续内容上移与其重叠
            int position = parent.getChildAdapterPosition(view);
            // The first item gets a bottom offset of -140dp, pulling the next item 140dp up over
            // it; with a 300dp first item, the second starts at 160dp.
            int offset = ConvertUtil.getInstance().dpToPxWithContext(HotRecommendActivity.this, 140);
            outRect.bottom = position == 0 ? -offset : 0;
        }
    }
}
