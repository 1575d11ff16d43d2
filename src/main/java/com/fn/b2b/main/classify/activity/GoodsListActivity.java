/*
 * Shows a paged goods list for a keyword or category, with a search bar, a grid/list switch, a
 * brand tab strip and a floating cart. loadPage builds filter parameters and requests one page.
 * GoodsListCallback stores the result in goodsListBean and then requests ads. GoodsListAdCallback
 * attaches any ad data and passes the combined bean to finishLoad. onDataBound works out the page
 * count, fills or appends the adapter, and updates the empty state and brand tabs. User-state and
 * login listeners either reload right away or set needRefresh, which onResume acts on.
 */
package com.fn.b2b.main.classify.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.classify.adapter.BrandTabAdapter;

import app.cache.CallbackAdapter;

import app.cart.CartRefreshable;

import com.fn.b2b.base.config.bean.FNBuildConfig;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsBrandBean;
import com.fn.b2b.main.classify.bean.GoodsListAdBean;
import com.fn.b2b.main.classify.bean.GoodsListBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.router.api.core.RouteRequest;

import app.common.AppUtils;
import app.common.GoodsCartHelper;
import app.common.NamedActionListener;

import decoration.ItemDecorationBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.component.ptr.PullToRefreshBase;
import lib.core.bean.TitleBar;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

import loading.LoadingManager;

import collection.ParamMap;

import app.classify.SearchRepository;

import router.Router;

import app.decoration.EdgeSpacingDecoration;

import app.task.AppExecutor;
import app.task.ListenerRegistry;

import app.track.page.GoodsTracker;

/**
 * Also receives brand tab taps through OnTabSelectListener; each tap toggles that brand in the
 * shared filter view and reloads from page 1.
 */
public class GoodsListActivity extends BaseGoodsListActivity implements BrandTabAdapter.OnTabSelectListener {

    /**
     * Latest list response, kept between the list callback and the ad callback so ad data can be
     * attached to it before finishLoad; it stays null if the list call returned null.
     */
    private GoodsListBean goodsListBean;

    /**
     * Both listeners are kept as fields only so onDestroy can unregister them from
     * ListenerRegistry.
     */
    private NamedActionListener userStateListener;

    private NamedActionListener loginSuccessListener;

    private FrameLayout floatCartContainer;

    private TextView searchKeyView;

    private ImageView switchButton;

    private BrandTabAdapter brandTabAdapter;

    private RecyclerView brandTabRecyclerView;

    private String cateId;

    private String cateName;

    /**
     * Created once through the router and added into min_car_view; refreshCart is called on reload
     * and on resume.
     */
    private CartRefreshable floatCartFragment;

    /**
     * fn 会员身份标志
     */
    private boolean isFNVip = false;

    /**
     * Set to null in onDestroy.
     */
    private CallbackAdapter<GoodsListBean> goodsListCallback = new GoodsListCallback();

    private CallbackAdapter<GoodsListAdBean> goodsListAdCallback = new GoodsListAdCallback();

    /**
     * 列表页埋点控制器
     */
    private GoodsTracker trackingHelper = new GoodsTracker();

    @Override
    protected int exInitLayout() {
        return R.layout.activity_classify_goods_list;
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setContentInsetStartWithNavigation(0);
        // Inflated without a parent and then installed as the title bar's custom view; tapping
        // anywhere on it opens search.
        ViewGroup topBar = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_goods_bar, null);
        searchKeyView = topBar.findViewById(R.id.tv_search_key);
        topBar.setOnClickListener(this::onSearchClick);
        switchButton = topBar.findViewById(R.id.btn_switch);
        // Provisional icon; exInitView resets it from isGridMode once the layout mode is known.
        switchButton.setImageResource(R.drawable.icon_good_grid);
        switchButton.setOnClickListener(this::onSwitchClick);
        titleBar.setCustomView(this, topBar);
    }

    @Override
    protected void exInitView() {
        super.exInitView();
        if(!StringUtils.isEmpty(pageTitle)){
            searchKeyView.setText(pageTitle);
        }

        queryView = findViewById(R.id.query_layout);
        floatCartContainer = findViewById(R.id.min_car_view);
        initFloatCart();
        initBrandTabs();
        // The icon shows the mode a tap would switch to: list icon while in grid mode, grid icon
        // while in list mode.
        switchButton.setImageResource(isGridMode() ? R.drawable.icon_good_list : R.drawable.icon_good_grid);
    }

    /**
     * 进行列表页的数据加载
     */
    @Override
    protected void loadPage(int startPage,boolean showLoading) {
        // Marks a request in flight; onError clears it again.
        loading = true;
        if(showLoading){
            LoadingManager.getInstance().showLoadingSimple(this);
        }
        this.startPage = startPage;
        //刷新页面，重置当前商品请求页数
        if (startPage == 1) {
            currentPage = 0;
        }
        // A classify checked in the filter panel takes priority over the cateId from the intent;
        // the fallback is cateId trimmed, or empty.
        String classifyId = !StringUtils.isEmpty(getCheckedClassify()) ? getCheckedClassify() : app.common.StringUtils.trimOrEmpty(cateId);
        // VIP status is sent as "1" or "0", and the page number is currentPage + 1, so after two
        // bound pages the next request asks for page 3.
        ParamMap<String,Object> params = SearchRepository.getInstance().buildFilterParams(
                isFNVip ? "1" : "0", currentPage + 1, pageTitle, orderType,
                classifyId, getCheckedBrand(), hasFilter);
        SearchRepository.getInstance().requestSearchGoodsList(this,params,goodsListCallback);
    }

    @Override
    protected void onReload() {
        reloadGoodsList();
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }

    @Override
    protected void onDataBound(Object data) {
        updateFloatCartVisibility();

        // currentPage counts bound pages: a first-page result sets it to 1, and each load-more
        // adds 1, so page 1 plus two load-mores gives 3.
        currentPage = (startPage == 1) ? 1 : currentPage + 1;

        pullRefreshView.setVisibility(View.VISIBLE);
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //分页
        GoodsListBean resultData = (GoodsListBean) data;
        boolean noGoods = true;
        if (resultData == null) {
            pageOffset = 0;
        } else {
            //分页
            pageOffset = resultData.getTotal() / 10 + ((resultData.getTotal() % 10 == 0) ? 0 : 1);
        }
        scrollTracker.setTotalPages(pageOffset);

        //商品列表
        List<GoodsBean> itemList = (resultData == null) ? null : resultData.getList();
        // Only a first page with a null or empty list leaves noGoods true. Later pages are always
        // appended, even when the list is null, and never lead to the empty page.
        if (startPage == 1) {
            //第一页数据
            if (itemList != null && !itemList.isEmpty()) {
                noGoods = false;
                // 更新商品列表数据
                goodsAdapter.showGoodsWithExtras(itemList, resultData.auto_correct_search_data,resultData.goodsListAdBean,resultData.recommend_randing,trackingHelper);
                //滚动至列表第一项
                backToTop();
            }
        } else {
            goodsAdapter.appendGoods(itemList);
            noGoods = false;
        }

        //无商品时显示空页面
        if(noGoods){
            // The empty page replaces the footer update, so noMoreData is set there instead.
            showNoGoods();
            //空商品列表埋点
            trackingHelper.trackCol131001();
        }else{
            updateLoadingState();
        }

        //刷新品牌tab
        updateBrandTabs(resultData);
        // 商品列表响应埋点
        trackingHelper.trackGoodsList130005(resultData,currentPage,getCheckedClassify(),getCheckedBrand());
    }

    @Override
    protected void onDestroy() {
        // Unregisters both named listeners added in exInitData before the base class tears down.
        ListenerRegistry.getInstance().unregister(userStateListener);
        ListenerRegistry.getInstance().unregister(loginSuccessListener);
        goodsListCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh requested while in the background wins. Otherwise clickedFlag skips one
        // resume's tooltip and cart refresh and is cleared so the next resume refreshes again.
        if(needRefresh){
            reloadGoodsList();
            needRefresh = false;
        }else if(!clickedFlag){
            refreshTooltip(false);
            if(floatCartFragment != null){
                floatCartFragment.refreshCart();
            }
        }else{
            clickedFlag = false;
        }
    }

    private void initFloatCart(){
        // Guard so repeated view initialisation does not add a second cart fragment.
        if(floatCartFragment != null){
            return;
        }
        // The routed object is cast both to CartRefreshable and to Fragment, so the route must
        // return an object that is both.
        floatCartFragment = (CartRefreshable) Router.getInstance().navigate(new RouteRequest(this, FNBuildConfig.scheme + "://fragmentFloatCart"));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.min_car_view, (Fragment) floatCartFragment);
        ft.commit();
    }

    private void initBrandTabs() {
        brandTabAdapter = new BrandTabAdapter(this, this);
        brandTabRecyclerView = findViewById(R.id.rv_brand_tab);
        brandTabRecyclerView.setAdapter(brandTabAdapter);
        // 12dp is passed to EdgeSpacingDecoration and 10dp to the builder's setSpacing.
        int hSpace = ConvertUtil.getInstance().dpToPxWithContext(this, 12);
        int vSpace = ConvertUtil.getInstance().dpToPxWithContext(this, 10);
        brandTabRecyclerView.addItemDecoration(ItemDecorationBuilder.create().
                setSpacing(vSpace).addDecoration(new EdgeSpacingDecoration(hSpace)).build());
        brandTabRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void onSearchClick(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        // Passes the VIP flag, the current layout mode and the keyword so the search page starts
        // in the same state.
        intent.putExtra("isFNVip",isFNVip);
        intent.putExtra("isGrid",isGridLayout);
        if(!StringUtils.isEmpty(pageTitle)){
            intent.putExtra("searchName",pageTitle);
        }
        startActivity(intent);
    }

    private void onSwitchClick(View v) {
        trackingHelper.trackCol129002();

        // Flips the mode: the icon is set to the opposite of the new mode, and setGridMode(false,
        // …) stores the new mode before the list reloads from page 1.
        boolean preIsGrid = isGridMode();
        switchButton.setImageResource(!preIsGrid ? R.drawable.icon_good_list : R.drawable.icon_good_grid);
        setGridMode(false, !preIsGrid);
        reloadGoodsList();
    }

    /**
     * 重新加载第一页商品列表
     */
    private void reloadGoodsList() {
        // Reloads page 1 with the loading dialog, then refreshes the tooltip and the cart count
        // alongside it.
        loadPage(1,true);
        refreshTooltip(false);
        if(floatCartFragment != null){
            floatCartFragment.refreshCart();
        }
    }

    private void updateFloatCartVisibility() {
        // The floating cart is shown only when isCurrentAccountOpen returns true.
        if (!AppUtils.isCurrentAccountOpen()) {
            //隐藏购物车悬浮
            floatCartContainer.setVisibility(View.GONE);
        } else {
            floatCartContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateLoadingState() {
        //更新loading状态
        if (currentPage >= pageOffset) {
            goodsAdapter.showLoading();
            noMoreData = true;
        } else {
            goodsAdapter.showErrorRow(this);
            noMoreData = false;
        }
        queryView.setVisibility(View.VISIBLE);
    }

    private void updateBrandTabs(GoodsListBean resultData) {
        if (resultData == null) {
            return;
        }
        // 品牌筛选
        setupFilterTabs(resultData.getRec_sort_info(), resultData.getBrand_info(),
                resultData.getCategory_info(), resultData.getBrand_more_info(),
                resultData.getCategory_more_info(), cateId, true);
        // Without a filter view both lists are empty, so the brand strip ends up hidden.
        List<GoodsBrandBean> brands = (filterView == null) ? new ArrayList<>(8) : filterView.getBrandList();
        List tabSelectedBrandList = (filterView == null) ? new ArrayList<>(8) : filterView.getCheckedBrandList();
        // The strip appears only when there are at least six brands; with five or fewer it is
        // hidden.
        if (!StringUtils.isListEmpty(brands) && brands.size() >= 6) {
            brandTabRecyclerView.setVisibility(View.VISIBLE);
            brandTabAdapter.setData(brands, tabSelectedBrandList);
        } else {
            brandTabRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showNoGoods() {
        // The empty page hides the floating cart and the back-to-top button.
        floatCartContainer.setVisibility(View.GONE);
        returnTopView.setVisibility(View.GONE);
        //无商品
        goodsAdapter.showEmptyMessage(getString(R.string.goods_list_find_no_such_goods));
        noMoreData = true;
        // The filter bar stays visible whenever a brand, a classify or hasFilter is active, so the
        // user can still clear the filter that produced no results.
        if (StringUtils.isEmpty(brandIds) && StringUtils.isEmpty(classifyIds) && StringUtils.isFalse(hasFilter)) {
            //没有筛选，隐藏筛选工具条
            queryView.setVisibility(View.GONE);
        } else {
            //保持筛选
            queryView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onTabSelected(GoodsBrandBean bean, boolean isSelected) {
        // Only selecting a tab is tracked; deselecting it is not.
        if(trackingHelper!=null && isSelected){
            trackingHelper.trackCol150004();
        }
        if (filterView != null) {
            // The filter view holds the brand selection; every tab is then redrawn and goods
            // reload from page 1.
            filterView.toggleBrand(bean.getId());
        }
        if (brandTabAdapter != null) {
            brandTabAdapter.notifyDataSetChanged();
        }
        reloadGoods();
    }

    @Override
    protected void onProductClicked(GoodsBean item) {
        super.onProductClicked(item);
        // pageId is set to "16" in exInitBundle; the click position is tracked only when pageId
        // equals "16".
        if (pageId.equals("16")) {
            trackingHelper.trackColPos130003(item.item_no);
        }
    }

    @Override
    protected void addToCart(GoodsBean item){
        HashMap<String, String> params = new HashMap<>();
        //跟踪参数
        Map<String, String> salesFrom = trackingHelper.addFromParams(params);
        GoodsCartHelper.addToCartChecked(this, item, pageId, "", ConvertUtil.getInstance().toJson(salesFrom));
    }

    @Override
    protected void onFilterToggled(boolean isShow) {
        super.onFilterToggled(isShow);
        // Tracked whenever hasFilter is not false, whichever way the panel was toggled.
        if (!StringUtils.isFalse(hasFilter)) {
            trackingHelper.trackCol129001();
        }
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent parameter) {
        super.exInitBundle(savedInstanceState, parameter);
        //参数初始化
        pageId = "16";
        // Each extra overwrites its field only when it is non-empty, so any value already set is
        // kept otherwise.
        if(!StringUtils.isEmpty(getIntent().getStringExtra("keyword"))){
            pageTitle = getIntent().getStringExtra("keyword");
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("cateid"))){
            cateId = getIntent().getStringExtra("cateid");
        }
        if(!StringUtils.isEmpty(getIntent().getStringExtra("cateName"))){
            cateName = getIntent().getStringExtra("cateName");
        }
        isFNVip = getIntent().getBooleanExtra("isFNVip", false);

        //tracking init
        trackingHelper.fromType = listType;
        trackingHelper.fromId = pageTitle;
        trackingHelper.fromName = cateName;
    }

    @Override
    protected void exInitData() {
        super.exInitData();

        // 用户状态变更监听
        userStateListener = new NamedActionListener("user_state_change_tag") {
            @Override
            public void onFinish() {
                // In the foreground it refreshes the tooltip at once and reloads page 1 after 800
                // ms. In the background it only sets flags, and onResume reloads.
                if (isActivityForeground()) {
                    refreshTooltip(true);
                    AppExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reloadGoodsList();
                        }
                    },800L);
                } else {
                    refreshTooltip = true;
                    needRefresh = true;
                }
            }
        };
        addActionListener(userStateListener);
        //登陆成功监听
        loginSuccessListener = new NamedActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onEmpty() {
                // A login does not reload immediately; needRefresh makes the next onResume reload
                // page 1.
                needRefresh = true;
            }
        };
        addActionListener(loginSuccessListener);
    }

    /**
     * GoodsListCallback 商品接口异步请求回调
     */
    private class GoodsListCallback extends CallbackAdapter<GoodsListBean> {

        @Override
        public void onError(int marker,int errorNo, String message) {
            // Dismisses the dialog, ends the pull-to-refresh and clears loading. Network tips with
            // a reload action appear only when currentPage is 0, meaning no page has been bound
            // yet; a failed load-more shows only the toast.
            super.onError(marker,errorNo, message);
            LoadingManager.getInstance().dismissLoading(GoodsListActivity.this);
            pullRefreshView.onRefreshComplete();

            loading = false;
            //显示加载失败
            ToastUtils.showShortToastText(message);
            if(currentPage==0){
                showNetworkTips(R.id.page_layout, reloadListener);
            }
        }
        @Override
        public void onValue(int marker,GoodsListBean bean) {
            super.onValue(marker,bean);
            // The list is not bound here: the bean is stored and the ad request follows. Binding
            // happens only in GoodsListAdCallback, on value or on error.
            goodsListBean = bean;
            hideNetworkTips(R.id.page_layout);
            ParamMap<String,Object> params = new ParamMap<>();
            SearchRepository.getInstance().putSearchData(pageTitle,params);
            //SearchAd请求
            SearchRepository.getInstance().requestSearchAd(GoodsListActivity.this,params,goodsListAdCallback);
        }
    }

    /**
     * GoodsListAdCallback 商品广告接口异步请求回调
     */
    private class GoodsListAdCallback extends CallbackAdapter<GoodsListAdBean> {

        @Override
        public void onStart(int marker) {
            super.onStart(marker);
            // The loading dialog from loadPage is dismissed as soon as the ad request starts.
            LoadingManager.getInstance().dismissLoading(GoodsListActivity.this);
        }

        @Override
        public void onError(int marker, int errorNo, String message) {
            super.onError(marker, errorNo, message);
            LoadingManager.getInstance().dismissLoading(GoodsListActivity.this);
            // An ad failure still binds the stored list, just without ad data.
            finishLoad(goodsListBean);
        }

        @Override
        public void onValue(int marker, GoodsListAdBean bean) {
            super.onValue(marker, bean);
            // Ad data is attached only when a list bean exists; finishLoad runs either way.
            if(!StringUtils.isNull(goodsListBean)){
                goodsListBean.goodsListAdBean = bean;
            }
            finishLoad(goodsListBean);
        }
    }
}
