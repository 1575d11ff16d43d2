/*
 * Lists the goods a coupon applies to as a paged list or grid, with a search bar, category and
 * brand filter tabs, and a coupon countdown banner. loadPage builds search parameters from the
 * coupon id, search name, chosen category and brand, then asks SearchRepository for page
 * currentPage + 1. couponListCallback passes the result to the inherited finishLoad. onDataBound
 * derives the page count, lets handleCouponInfo update the banner and fill or append the adapter,
 * then sets up the filter tabs from the response. Error code 701001 replaces the page with an
 * ended-activity layout, and user-state or login events trigger a reload from page 1, either at
 * once or at the next onResume.
 */
package com.fn.b2b.main.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.web.bridge.JsBridge;
import app.cache.CallbackAdapter;
import app.cart.CartRefreshable;
import app.common.AppUtils;
import app.common.NamedActionListener;
import app.classify.ui.CampCountdownFragment;
import loading.LoadingManager;
import collection.ParamMap;
import router.Router;
import app.classify.SearchRepository;
import app.task.AppExecutor;
import app.task.ListenerRegistry;
import app.tracking.TrackManager;
import com.calmebex.app.track.bean.Track;
import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsListBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.router.api.core.RouteRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.component.ptr.PullToRefreshBase;
import lib.core.bean.TitleBar;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class CouponGoodsListActivity extends BaseGoodsListActivity {

    private LinearLayout queryLayout;
    private ImageView switchButton; // 列表/网格切换按钮
    private TextView searchKey;
    private TitleBar titleBar;

    /**
     * 悬浮窗购物车
     */
    private FrameLayout minCarView;
    private CartRefreshable cartFragment;
    /**
     * Countdown banner under the title; it is created in exInitView and shown or hidden on each
     * response by showCouponTip.
     */
    private CampCountdownFragment couponTipFragment;

    private String couponId;
    private String searchName;
    private String searchCate;

    /**
     * Coupon validity window taken from the intent. Timestamps default to 0, and the preformatted
     * strings are used instead of formatting whenever they are non-empty.
     */
    private long startTimeStamp;
    private long endTimeStamp;
    private String startTimeDateFormat;
    private String endTimeDateFormat;
    private String expireTime;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private ViewGroup errorLayout;
    private NamedActionListener userStateListener;
    private NamedActionListener loginSuccessListener;

    /**
     * A non-empty preformatted string is returned unchanged. Otherwise a non-zero timestamp is
     * read as milliseconds since the epoch and formatted as "yyyy-MM-dd HH:mm:ss"; a zero
     * timestamp or a formatting failure gives "".
     */
    private String formatTimeOrDefault(long timeStamp, String defaultFormat) {
        if (!StringUtils.isEmpty(defaultFormat)) {
            return defaultFormat;
        }
        if (timeStamp != 0) {
            try {
                return dateFormat.format(new Date(timeStamp));
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    private void initCartFragment() {
        // The routed object is cast to CartRefreshable and to Fragment, so the route must return a
        // Fragment that implements CartRefreshable or the casts throw.
        cartFragment = (CartRefreshable) Router.getInstance().navigate(new RouteRequest(this, FNBuildConfig.scheme + "://fragmentFloatCart"));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.min_car_view, (Fragment) cartFragment);
        ft.commit();
    }

    private void initCouponTipFragment() {
        // Added once into fl_coupon_tip under the tag "TitleBottomTipFragment"; handleCouponInfo
        // and showCouponTip need this fragment to exist.
        couponTipFragment = new CampCountdownFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl_coupon_tip, couponTipFragment, "TitleBottomTipFragment");
        ft.commit();
    }

    private void onSwitchLayoutClicked(View view) {
        boolean oldMode = isGridMode();
        // The icon shows the layout the next tap switches to: from list mode (oldMode false) it
        // becomes icon_good_list as grid mode turns on. The list then reloads from page 1 in the
        // new layout.
        switchButton.setImageResource(!oldMode ? R.drawable.icon_good_list : R.drawable.icon_good_grid);
        setGridMode(false, !oldMode);
        reloadFromFirstPage();
        // 埋点
        TrackManager.sendTrack(
            Track.obtain()
                .setTrackType("2")
                .setPageId("62")
                .setPageCol("129008")
        );
    }

    private void onSearchBarClicked(View view) {
        TrackManager.sendTrack(
            Track.obtain()
                .setTrackType("2")
                .setPageId("62")
                .setPageCol("118014")
        );
        openSearch();
    }

    private void showEmptyState() {
        minCarView.setVisibility(View.GONE);
        returnTopView.setVisibility(View.GONE);
        // With a search name the hint is the search-empty message; without one it is the no-goods
        // message.
        int hintId = !StringUtils.isEmpty(searchName) ?
            R.string.coupon_good_list_search_empty : R.string.coupon_good_list_no_goods;
        goodsAdapter.showEmptyMessage(getString(hintId));
        noMoreData = true;
    }

    private void updateLoadState() {
        // Page test: with 11 items pageOffset is 2, so noMoreData becomes true once currentPage
        // reaches 2; the query layout is shown in both cases.
        if (currentPage >= pageOffset) {
            goodsAdapter.showLoading();
            noMoreData = true;
        } else {
            goodsAdapter.showErrorRow(this);
            noMoreData = false;
        }
        queryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 处理优惠券信息并更新 UI
     *
     * @param goodsListBean 商品列表数据
     * @return 是否需要显示"空"状态页面（true 表示需要显示空状态，false 表示正常显示）
     */
    private boolean handleCouponInfo(GoodsListBean goodsListBean) {
        // 步骤1：更新优惠券提示 UI
        if (goodsListBean != null && goodsListBean.getCouponcs() != null) {
            showCouponTip(true);
            String title = goodsListBean.getCouponcs().getTitle();
            // The start and end strings come from formatTimeOrDefault, while expireTime is passed
            // to the banner exactly as received in the intent.
            String startTime = formatTimeOrDefault(startTimeStamp, startTimeDateFormat);
            String endTime = formatTimeOrDefault(endTimeStamp, endTimeDateFormat);
            couponTipFragment.bindCouponInfo(title, startTime, endTime, expireTime);
        } else {
            showCouponTip(false);
        }
        // 步骤2：判断是否为商品数据为空，如果为空，返回true显示空状态页面
        List<GoodsBean> goodsList = null;
        if (goodsListBean != null && goodsListBean.getList() != null) {
            goodsList = goodsListBean.getList();
        }
        // Only a first-page load can report empty. It returns true for a null bean or an empty
        // list, while any later page is appended as it is, even a null list, and returns false.
        if (startPage == 1) {
            if (goodsListBean != null) {
                if (!StringUtils.isEmptyList(goodsList)) {
                    goodsAdapter.showSearchResult(goodsListBean,
                            goodsListBean.auto_correct_search_data);
                    backToTop(); //返回顶部
                    return false;//不显示空页面
                }
            }
            return true;
        } else {
            goodsAdapter.appendGoods(goodsList);
            return false;//不显示空页面
        }
    }

    private void openSearch() {
        // Passes the coupon context to SearchActivity: the coupon id, search hint, raw timestamps,
        // expire time and current layout flag, plus the search name only when one is set.
        Intent intentToSearch = new Intent(this, SearchActivity.class);
        if (!StringUtils.isEmpty(searchName)) {
            intentToSearch.putExtra("searchName", searchName);
        }
        intentToSearch.putExtra("couponId", couponId);
        intentToSearch.putExtra("searchHint", getString(R.string.coupon_good_list_search_hint));
        intentToSearch.putExtra("startTime", startTimeStamp);
        intentToSearch.putExtra("endTime", endTimeStamp);
        intentToSearch.putExtra("expireTime", expireTime);
        intentToSearch.putExtra("isFNVip", false);
        intentToSearch.putExtra("isGrid", isGridLayout);
        startActivity(intentToSearch);
    }

    private void showCouponTip(boolean show) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (show) {
            ft.show(couponTipFragment);
        } else {
            ft.hide(couponTipFragment);
        }
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // so a response that arrives after onSaveInstanceState can still toggle the banner.
        ft.commitAllowingStateLoss();
    }

    /**
     * Restarts at page 1 with the loading dialog and refreshes the cart if present; the layout
     * switch, onReload, onResume and the delayed user-state reload all call it.
     */
    public void reloadFromFirstPage() {
        loadPage(1, true);
        refreshTooltip(false);
        if (cartFragment != null) {
            cartFragment.refreshCart();
        }
    }

    private CallbackAdapter<GoodsListBean> couponListCallback = new CallbackAdapter<GoodsListBean>() {
        @Override
        public void onStart(int task) {
            super.onStart(task);
            LoadingManager.getInstance().dismissLoading(CouponGoodsListActivity.this);
        }

        @Override
        public void onValue(int task, GoodsListBean couponGoodsBean) {
            super.onValue(task, couponGoodsBean);
            hideNetworkTips(R.id.page_layout);
            finishLoad(couponGoodsBean);
        }

        @Override
        public void onError(int task, int errorCode, String errorMsg) {
            super.onError(task, errorCode, errorMsg);
            LoadingManager.getInstance().dismissLoading(CouponGoodsListActivity.this);
            // 活动已结束
            if (errorCode == 701001) {
                // For this code the drawer content is replaced by errorLayout, the title bar shows
                // the ended title without its extension view, and go_shopping leads to the
                // homepage.
                drawerLayout.setVisibility(View.GONE);
                titleBar.setTitle(R.string.camp_over_error_title);
                titleBar.setExtendViewVisibility(false);
                errorLayout.setVisibility(View.VISIBLE);
                errorLayout.findViewById(R.id.go_shopping).setOnClickListener(CouponGoodsListActivity::goToHomepage);
            } else {
                pullRefreshView.onRefreshComplete();
                loading = false;
                ToastUtils.showShortToastText(errorMsg);
                // currentPage is 0 only when no page has been bound since the last first-page
                // request, so the full-page network tip with retry appears only for a failed first
                // load.
                if (currentPage == 0) {
                    showNetworkTips(R.id.page_layout, reloadListener);
                }
            }
        }
    };

    private static void goToHomepage(View v) {
        // Opens the homepage by handing the scheme URL to a new JsBridge; the clicked view is
        // ignored.
        JsBridge bridge = new JsBridge();
        bridge.handleUrl(FNBuildConfig.scheme + "://homepage");
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // Page mode 1 and page id "62". Each string extra below replaces its field only when
        // non-empty, so a missing "sort" keeps the inherited default orderType.
        pageMode = 1;
        pageId = "62";
        if (!StringUtils.isEmpty(getIntent().getStringExtra("sort"))) {
            orderType = getIntent().getStringExtra("sort");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("couponId"))) {
            couponId = getIntent().getStringExtra("couponId");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("searchName"))) {
            searchName = getIntent().getStringExtra("searchName");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("searchCate"))) {
            searchCate = getIntent().getStringExtra("searchCate");
        }
        // Missing timestamps default to 0, which formatTimeOrDefault turns into "" unless the
        // matching preformatted string is set.
        startTimeStamp = getIntent().getLongExtra("startTimeStamp", 0);
        endTimeStamp = getIntent().getLongExtra("endTimeStamp", 0);
        startTimeDateFormat = getIntent().getStringExtra("startTimeDateFormat");
        endTimeDateFormat = getIntent().getStringExtra("endTimeDateFormat");
        expireTime = getIntent().getStringExtra("expireTime");
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        userStateListener = new NamedActionListener("user_state_change_tag") {
            @Override
            public void onFinish() {
                // In the foreground the tooltip refresh shows now and the list reloads 800 ms
                // later; in the background the flags make onResume do the reload.
                if (isActivityForeground()) {
                    refreshTooltip(true);
                    AppExecutor.getInstance().postDelayed(this::reload, 800L);
                } else {
                    CouponGoodsListActivity.this.refreshTooltip = true;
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
                // Only marks the page for a reload on the next onResume.
                needRefresh = true;
            }
        };
        addActionListener(loginSuccessListener);
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_classify_goods_list;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        // Kept so the error handler for code 701001 can change the title later.
        this.titleBar = titleBar;
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setContentInsetStartWithNavigation(0);
        // The inflated bar becomes the centre of the title bar: a tap anywhere on it opens search,
        // while the switch button has its own listener for the layout toggle.
        ViewGroup barContent = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_goods_bar, null);
        switchButton = barContent.findViewById(R.id.btn_switch);
        switchButton.setImageResource(R.drawable.icon_good_grid);
        switchButton.setOnClickListener(this::onSwitchLayoutClicked);
        searchKey = barContent.findViewById(R.id.tv_search_key);
        searchKey.setHint(R.string.coupon_good_list_search_hint);
        barContent.setOnClickListener(this::onSearchBarClicked);
        titleBar.setCenterView(this, barContent);
    }

    @Override
    protected void exInitView() {
        // Any exception is only logged with its stack trace, and the setup steps after the failing
        // one do not run.
        try {
            super.exInitView();
            errorLayout = (ViewGroup) findViewById(R.id.error_layout);
            if (!StringUtils.isEmpty(searchName)) {
                // searchKey is created in exInitToolbar, which must run before this line for the
                // text to be set.
                searchKey.setText(searchName);
            }
            queryLayout = findViewById(R.id.query_layout);
            minCarView = (FrameLayout) findViewById(R.id.min_car_view);
            initCartFragment();
            initCouponTipFragment();
            // The toolbar always starts with icon_good_grid, so the icon is set again here from
            // the current mode.
            switchButton.setImageResource(isGridMode() ?
                    R.drawable.icon_good_list : R.drawable.icon_good_grid);
        } catch (Exception e) {
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void loadPage(int needLoadPageNum, boolean showLoading) {
        try {
            loading = true;
            if (showLoading) {
                LoadingManager.getInstance().showLoadingSimple(CouponGoodsListActivity.this);
            }
            startPage = needLoadPageNum;
            if (needLoadPageNum == 1) {
                currentPage = 0;
            }
            // A category chosen in the filter tabs overrides the searchCate extra, which is
            // trimmed and used only when no classify is checked.
            String cate = !StringUtils.isEmpty(getCheckedClassify()) ? getCheckedClassify()
                    : app.common.StringUtils.trimOrEmpty(searchCate);
            // The page sent is currentPage + 1: 1 after the reset above, or otherwise the page
            // after the last bound one. needLoadPageNum itself is only kept in startPage.
            ParamMap<String, Object> paramMap = SearchRepository.getInstance().buildSearchParams(
                    currentPage + 1, searchName, orderType, cate,
                    getCheckedBrand(), couponId);
            SearchRepository.getInstance().requestCouponGoodsList(this, paramMap, couponListCallback);
        } catch (Exception e) {
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onReload() {
        reloadFromFirstPage();
    }

    @Override
    protected boolean isBackHome() {
        return false;
    }

    /**
     * 将请求到的数据绑定到当前界面中
     */
    @Override
    protected void onDataBound(Object data) {
        try {
            // A first-page load sets currentPage to 1 and later loads move it up by one, which
            // matches the currentPage + 1 that loadPage requests.
            currentPage = startPage == 1 ? 1 : currentPage + 1;
            minCarView.setVisibility(AppUtils.isCurrentAccountOpen() ? View.VISIBLE : View.GONE);
            View v = pullRefreshView;
            v.setVisibility(View.VISIBLE);
            pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            GoodsListBean goodsListBean = (GoodsListBean) data;
            if (goodsListBean != null) {
                // Ceiling division by 10: a total of 31 gives 3 + 1 = 4 pages, 30 gives 3 + 0 = 3,
                // and a null bean gives 0.
                pageOffset = goodsListBean.getTotal() / 10 +
                        (goodsListBean.getTotal() % 10 == 0 ? 0 : 1);
            } else {
                pageOffset = 0;
            }
            scrollTracker.setTotalPages(pageOffset);
            if (handleCouponInfo(goodsListBean)) {
                // 需要显示"空"状态页面
                showEmptyState();
            } else {
                updateLoadState();
            }
            // 设置筛选项卡
            if (goodsListBean != null) {
                // The filter tabs are rebuilt on every non-null response, including appended
                // pages, from the recommended sort, brand and category lists and the searchCate
                // extra.
                setupFilterTabs(goodsListBean.getRec_sort_info(), goodsListBean.getBrand_info(),
                        goodsListBean.getCategory_info(), goodsListBean.getBrand_more_info(),
                        goodsListBean.getCategory_more_info(), searchCate, false);
            }
        } catch (Exception e) {
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        ListenerRegistry.getInstance().unregister(userStateListener);
        ListenerRegistry.getInstance().unregister(loginSuccessListener);
        couponListCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending needRefresh reloads from page 1 and is then cleared. Otherwise, unless
        // clickedFlag is set, the tooltip and cart refresh. Both of these paths send a page "62"
        // exposure track, while a set clickedFlag is only cleared.
        if (needRefresh) {
            reloadFromFirstPage();
            Track track = Track.obtain();
            track.setTrackType("1")
                    .setPageId("62").setPageCol("118011").setColPosition("1");
            TrackManager.sendTrack(track);
            needRefresh = false;
        } else if (!clickedFlag) {
            refreshTooltip(false);
            if (cartFragment != null) {
                cartFragment.refreshCart();
            }
            Track track = Track.obtain();
            track.setTrackType("1")
                    .setPageId("62").setPageCol("118011").setColPosition("1");
            TrackManager.sendTrack(track);
        } else {
            clickedFlag = false;
        }
    }

}
