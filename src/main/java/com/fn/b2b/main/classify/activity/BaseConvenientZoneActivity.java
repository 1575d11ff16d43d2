/*
 * Base screen for zone listings with a title bar, cart badge, back-to-top button, sort bar and
 * brand-filter drawer. Subclasses load the content and react through the abstract hooks.
 * exInitView wires the views, and exInitData loads data and registers user-state and login
 * listeners. Changes that arrive while the screen is in the background set pendingRefresh, and
 * onResume acts on it. A sort change or a confirmed brand choice calls onFilterChanged. The filter
 * button opens the drawer or calls loadBrands, and onBrandsLoaded fills the drawer and opens it.
 */
package com.fn.b2b.main.classify.activity;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.R;
import app.request.UserSession;
import app.tracking.TrackManager;
import com.fn.b2b.common.FNBaseActivity;
import com.fn.b2b.main.classify.bean.CategoryBrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandQueryBean;
import app.classify4.BrandAdapter;
import app.classify4.BrandListCallback;
import com.fn.b2b.main.classify.view.CategoryBrandView;
import com.fn.b2b.main.classify.view.CategorySortView;
import com.fn.b2b.main.classify.view.DrawerStateListener;
import app.common.NamedActionListener;
import app.common.TipsHelper;
import com.fn.b2b.main.common.router.UrlRouter;

import java.util.ArrayList;
import java.util.Set;

import app.cache.CallbackAdapter;
import app.task.ListenerRegistry;
import lib.core.utils.StringUtils;

/**
 * Subclasses supply loadData, onFilterChanged, loadBrands and scrollToTop. This class owns the
 * title bar, cart badge, sort bar and brand drawer, and brand lists arrive through
 * onBrandListLoaded.
 */
public abstract class BaseConvenientZoneActivity extends FNBaseActivity implements View.OnClickListener, BrandListCallback {

    private TextView titleView;
    private View cartButton;
    private TextView cartCountView;
    private View topButton;
    private NamedActionListener userStateReceiver; //接收用户登陆状态的变化
    /**
     * One reusable scroller that snaps to the start, handed to the subclass's scrollToTop.
     */
    private RecyclerView.SmoothScroller topScroller;
    private NamedActionListener loginReceiver;

    private CategorySortView sortView;
    private View sortCoverView;

    private DrawerLayout drawerLayout;
    private DrawerStateListener drawerStateListener;
    private CategoryBrandView brandView;
    /**
     * Built with this Activity as the brand-list receiver and handed out through getBrandCallback.
     * It is cleared in onDestroy.
     */
    private CallbackAdapter<CategoryBrandBean> brandCallback = new BrandAdapter(this);

    // 回到前台时是否需要重新加载
    private boolean pendingRefresh = false;

    @Override
    protected void exInitView() {
        // Runs first so the scroller exists before the top button can be clicked.
        initTopScroller();

        titleView = (TextView) findViewById(R.id.tv_page_title);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);

        cartButton = findViewById(R.id.btn_go_cart);
        cartButton.setOnClickListener((view) -> openShoppingCart(view));
        cartCountView = (TextView) findViewById(R.id.tv_cart_num);

        topButton = findViewById(R.id.btn_go_top);
        // Stays hidden until scrollListener shows it while scrolling up.
        topButton.setVisibility(View.GONE);
        topButton.setOnClickListener(this);

        brandView = (CategoryBrandView) findViewById(R.id.cbv_brand);
        brandView.inflateView(brandListener);

        drawerLayout = (DrawerLayout) findViewById(R.id.dl_drawer);
        // Locked closed so a swipe cannot open it. Only openDrawer calls in this class open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        drawerStateListener = new DrawerStateListener(drawerLayout);
        drawerLayout.addDrawerListener(drawerStateListener);


        sortView = (CategorySortView) findViewById(R.id.csv_sort);
        sortView.setupWithListener(new CategorySortView.SortListener() {
            @Override
            public void onSortChanged() {
                //排序监听回调
                onFilterChanged();
            }

            @Override
            public void onBrandClicked() {
                // 当点击筛选时
                if (drawerLayout.isDrawerOpen(brandView)) {
                    // A tap while the drawer is already open requests the brand list again. A tap
                    // while it is closed only opens the drawer.
                    loadBrands();
                } else {
                    drawerLayout.openDrawer(brandView);
                }
            }
        });
        sortCoverView = findViewById(R.id.v_sort_cover);
    }

    //刷新销量或者进行品牌筛选时调用
    protected abstract void onFilterChanged();

    //点击筛选时调用
    protected abstract void loadBrands();

    private CategoryBrandView.OnBrandSelectListener brandListener = new CategoryBrandView.OnBrandSelectListener() {

        @Override
        public void onConfirm(Set<String> selectedBrands) {
            // 这里点击确定回调  品牌筛选
            drawerLayout.closeDrawer(brandView);
            if (sortView != null) {
                // The brand tab in the sort bar is highlighted only when at least one brand is
                // selected.
                if (StringUtils.isEmpty(brandView.getSelectedBrand())) {
                    sortView.unhighlightBrand();
                } else {
                    sortView.highlightBrand();
                }
            }
            // 按筛选重新加载
            onFilterChanged();
            // 数据跟踪
            TrackManager.sendTrack(Track.obtain().setTrackType("2").setPageId("61").setPageCol("118004"));
        }

        @Override
        public void cancel() {
            drawerLayout.closeDrawer(brandView);
        }
    };

    //得到筛选过的品牌码
    public String getSelectedBrands() {
        return brandView.getSelectedBrand();
    }

    private static void openShoppingCart(View v) {
        new UrlRouter().open("fne68://shoppingcart");
    }

    private void initTopScroller() {

        // SNAP_TO_START puts the target item at the top edge instead of scrolling the least
        // distance.
        topScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        refreshTooltip(false);

        // Loads once the tooltip state is set, then registers for later changes.
        loadData();


        userStateReceiver = new NamedActionListener("user_state_change_tag") {

            @Override
            public void onFinish() {
                // In the foreground the change reloads at once. Otherwise the reload waits for
                // onResume through pendingRefresh.
                if (isActivityForeground()) {//如果Activity在前台，直接刷新
                    refreshTooltip(true);
                    loadData();
                } else {
                    refreshTooltip = true;
                    pendingRefresh = true;
                }
            }
        };
        addActionListener(userStateReceiver);

        loginReceiver = new NamedActionListener("LOGIN_SUCCESS_TAG") {

            @Override
            public void onEmpty() {
                // A login only marks a reload, which runs on the next onResume.
                pendingRefresh = true;
            }
        };
        addActionListener(loginReceiver);
    }

    protected abstract void loadData();

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so a login or logout made on another screen shows here.
        refreshCartState();

        refreshTooltip(false);

        if (pendingRefresh) {
            // The flag is cleared after loading, so each pending change gives one reload.
            loadData();
            pendingRefresh = false;
        }

    }

    @Override
    protected void onDestroy() {
        // Both listeners registered in exInitData are removed before the Activity is destroyed.
        ListenerRegistry.getInstance().unregister(userStateReceiver);
        ListenerRegistry.getInstance().unregister(loginReceiver);
        if (drawerStateListener != null) {
            drawerStateListener.drawerLayout = null;
        }
        brandCallback = null;
        super.onDestroy();
    }

    private void refreshCartState() {
        // The cart button shows only for a logged-in user, and only then is its badge refreshed.
        if (UserSession.getInstance().isLoggedIn()) {
            cartButton.setVisibility(View.VISIBLE);
            TipsHelper.refreshCartBadge(this, cartCountView);
        } else {
            cartButton.setVisibility(View.GONE);
        }
        // Cart-total events keep the badge count current.
        addActionListener(new NamedActionListener("SHOPPING_CART_TOTAL") {

            @Override
            public void onStatus(int total) {
                TipsHelper.setBadgeCount(total, cartCountView);
            }
        });
    }

    @Override
    public void onBrandsLoaded(ArrayList<GoodsBrandQueryBean> goodsBrandQueryBeanArray) {
        // The drawer opens only after the data is set, so it shows the new brand list.
        brandView.setData(goodsBrandQueryBeanArray);
        drawerLayout.openDrawer(brandView);
    }


    /**
     * Subclasses attach this through getScrollListener. Scrolling up (dy < 0) shows the top button
     * unless item 0 is the first one visible, and scrolling down hides it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The cast requires a LinearLayoutManager on the attached RecyclerView.
            int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (dy < 0) {
                if (firstItem == 0)
                    topButton.setVisibility(View.GONE);
                else
                    topButton.setVisibility(View.VISIBLE);
            } else {
                topButton.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                back();
                break;
            case R.id.btn_go_top:
                // The subclass scrolls with the shared scroller, and the button hides right away.
                scrollToTop(topScroller);
                topButton.setVisibility(View.GONE);
                break;
            case R.id.iv_search:
                SearchActivity.startForVip(this, true);
                break;
        }
    }

    protected abstract void scrollToTop(RecyclerView.SmoothScroller topScroller);

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_convenient_zone;
    }

    protected String getSortType() {
        // Falls back to "4" when there is no sort bar.
        return sortView != null ? sortView.getSortType() : "4";
    }

    // 清空品牌和销量筛选数据
    protected void resetFilters() {
        // Sort goes back to sales and the brand data is cleared. The sort bar and drawer views
        // stay as they are.
        if (sortView != null) {
            sortView.resetToSale();
        }
        if (brandView != null) {
            brandView.clearData();
        }
    }

    protected void setSortVisible(boolean visible) {
        int visibleFlag = visible ? View.VISIBLE : View.GONE;
        sortView.setVisibility(visibleFlag);
        sortCoverView.setVisibility(visibleFlag);
    }

    protected RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    protected CallbackAdapter<CategoryBrandBean> getBrandCallback() {
        return brandCallback;
    }
}
