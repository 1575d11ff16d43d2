/*
 * Abstract base for goods-list screens. It builds a RecyclerView inside a pull-refresh container,
 * a query bar for sort, activity and filter, and a filter panel in a drawer. Sort changes, the
 * activity toggle and a confirmed filter all go through reloadGoods, which copies the panel's
 * selection into brandIds and classifyIds and calls loadPage(1, true). Reaching the footer calls
 * loadPage(2, false). Subclasses call setupFilterTabs when their data arrives: the first call
 * builds the tabs and panel, and every call restores the selection. Closing the drawer without
 * confirming puts the confirmed selection back.
 */
package com.fn.b2b.main.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fn.b2b.common.BaseListActivity;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.BrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandQueryBean;
import com.fn.b2b.main.classify.bean.GoodsClassifyQueryBean;
import com.fn.b2b.main.classify.bean.GoodsListAdBean;
import com.fn.b2b.main.classify.bean.GoodsSortBean;
import com.fn.b2b.main.classify.view.GoodsListFilterView;
import com.fn.b2b.main.classify.view.GoodsQueryView;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.widget.bean.TabOptionItem;
import com.fn.b2b.widget.bean.TabSelectItem;
import com.fn.router.api.core.RouteRequest;

import java.util.ArrayList;
import java.util.List;

import app.classify.adapter.GoodsListAdapter;
import app.classify4.ScrollPageIndicator;
import app.common.GoodsCartHelper;
import app.goods.GoodsListener;
import app.request.NetConfigProvider;
import classify.adapter.PtrFooterRow;
import lib.component.ptr.PullToRefreshBase;
import lib.core.bean.TitleBar;
import lib.core.utils.StringUtils;
import router.Router;

/**
 * 商品列表页的基类：商品列表（列表/网格两种样式，分页）、排序筛选栏、右侧滑出的品牌/分类筛选、
 * 回到顶部与页码。子类负责请求（loadPage）和绑定数据（onDataBound）。
 */
public abstract class BaseGoodsListActivity extends BaseListActivity
        implements GoodsListener, PtrFooterRow.RefreshListener {

    /**
     * Passed to GoodsCartHelper as the page identifier on add-to-cart; it is empty unless a
     * subclass sets it.
     */
    protected String pageId = "";
    /**
     * 搜索词或页面标题
     */
    protected String pageTitle;
    /**
     * 列表的来源（埋点 fromtype），取自 intent 的 type
     */
    protected int listType;
    /**
     * 列表行的背景样式，交给 goodsAdapter.setMode
     */
    protected int pageMode = -1;
    /**
     * 排序：1 综合，4 销量，2、3 价格升降，或接口给出的其它排序
     */
    protected String orderType = "1";
    /**
     * 只看活动商品
     */
    protected boolean hasFilter = false;
    /**
     * 已确定的品牌、分类筛选（逗号分隔的 id）
     */
    protected String brandIds = "";
    /**
     * When empty, setupFilterTabs selects the entry category cateId in the panel instead.
     */
    protected String classifyIds = "";
    /**
     * 页面回到前台时重新加载第一页
     */
    protected boolean needRefresh = false;
    /**
     * 点了商品进详情或加购：回到本页时不刷新提示和购物车
     */
    protected boolean clickedFlag = false;
    /**
     * Set from the intent extra and by setGridMode; it chooses between a two-column staggered grid
     * and a linear list.
     */
    protected boolean isGridLayout = false;

    protected GoodsListAdapter goodsAdapter;
    protected GoodsQueryView queryView;
    protected GoodsListFilterView filterView;
    protected DrawerLayout drawerLayout;
    protected ImageView returnTopView;
    /**
     * Controls the return-top button and the page-number text while scrolling; applyLayoutManager
     * rebinds it on every layout change.
     */
    protected ScrollPageIndicator scrollTracker = new ScrollPageIndicator();

    /**
     * 筛选面板的数据只在第一次拿到时设置，之后保留用户的选择
     */
    private boolean filterReady = false;
    /**
     * 点了筛选面板的确定按钮；面板以其它方式关闭时恢复到已确定的筛选
     */
    private boolean filterConfirmed = false;

    /**
     * 下一个被选中的品牌的次序：已选中品牌中最大的次序加一，至少为 1
     */
    public static int getNextBrandPosition(List<BrandBean> brands) {
        // Starting at 1 means an empty list, or one where nothing is selected (every position 0),
        // gives 1; positions 0, 2, 1 give 3.
        int max = 1;
        for (BrandBean brand : brands) {
            if (brand.getPosition() >= max) {
                max = brand.getPosition() + 1;
            }
        }
        return max;
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        if (intent == null) {
            return;
        }
        // Missing extras keep the field's current value as the default.
        isGridLayout = intent.getBooleanExtra("isGridLayout", isGridLayout);
        listType = intent.getIntExtra("type", listType);
    }

    @Override
    protected void exInitToolbar(TitleBar titleBar) {
        super.exInitToolbar(titleBar);
        // A hook that subclasses override to set their own title bar.
        setupTitleBar(titleBar);
    }

    /**
     * 子类设置标题栏
     */
    protected void setupTitleBar(TitleBar titleBar) {
    }

    @Override
    protected void exInitView() {
        super.exInitView();
        initTipsView();
        pullRefreshView = findViewById(R.id.ptrrv_goods);
        // The pull gesture is off, although the listener is still attached; further pages come
        // from the footer row calling onRefresh.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshView.setOnRefreshListener(pullListener);
        goodsAdapter = new GoodsListAdapter(this, this);
        // pageMode is only passed to the adapter here, so a subclass must set it before exInitView
        // runs for it to take effect.
        goodsAdapter.setMode(pageMode);
        goodsAdapter.setAdListener(this::onAdClicked);
        RecyclerView recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.addOnScrollListener(scrollTracker);
        // Needs goodsAdapter and scrollTracker to exist already, because it binds both to the new
        // layout manager.
        applyLayoutManager();

        returnTopView = findViewById(R.id.iv_return_top);
        returnTopView.setVisibility(View.GONE);
        returnTopView.setOnClickListener(v -> backToTop());
        scrollTracker.setTopButton(returnTopView);
        scrollTracker.setPageText((TextView) findViewById(R.id.tv_page_num));

        queryView = findViewById(R.id.query_layout);
        queryView.setListener(new QueryListener());
        // The filter button stays off until setupFilterTabs finds brands or categories.
        queryView.setEnableFilterBtn(false);

        drawerLayout = findViewById(R.id.dl_drawer);
        // Locked closed so an edge swipe cannot open the empty panel; only the query bar's filter
        // button opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new FilterDrawerListener());
        filterView = findViewById(R.id.gfv_filter);
        filterView.inflateLayout(this::onFilterConfirmed);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        // The first page is requested as soon as the views are ready.
        loadPage(1, true);
    }

    private void applyLayoutManager() {
        RecyclerView recyclerView = pullRefreshView.getRefreshableView();
        RecyclerView.LayoutManager layoutManager = isGridLayout
                ? new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                : new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Switches the adapter's row layout to match the grid or list manager.
        goodsAdapter.setUseAltLayout(isGridLayout);
        // The tracker is rebound so that page and top-button calculations use the new layout
        // manager.
        scrollTracker.bind(goodsAdapter, layoutManager);
    }

    public boolean isGridMode() {
        return isGridLayout;
    }

    /**
     * 切换列表/网格样式。切换后列表被清空，reload 为 true 时随即重新加载第一页
     */
    protected void setGridMode(boolean reload, boolean grid) {
        isGridLayout = grid;
        applyLayoutManager();
        if (reload) {
            loadPage(1, true);
        }
    }

    /**
     * 回到列表顶部
     */
    protected void backToTop() {
        pullRefreshView.getRefreshableView().scrollToPosition(0);
        // Hides the button right away instead of waiting for a scroll callback.
        returnTopView.setVisibility(View.GONE);
    }

    protected String getCheckedBrand() {
        return brandIds;
    }

    protected String getCheckedClassify() {
        return classifyIds;
    }

    /**
     * 取筛选面板当前的选择作为已确定的筛选
     */
    protected void refreshFilterParams() {
        brandIds = filterView.getCheckBrand();
        classifyIds = filterView.getCheckClassify();
        // The filter button is highlighted when at least one brand or category is selected.
        if (filterView.hasCheckedBrand() || filterView.hasCheckedClassify()) {
            queryView.highlightFilter();
        } else {
            queryView.unhighlightFilter();
        }
    }

    /**
     * 按当前的排序与筛选重新加载第一页
     */
    protected void reloadGoods() {
        refreshFilterParams();
        loadPage(1, true);
    }

    /**
     * 排序改变（子类埋点）
     */
    protected void onOrderChanged(String order) {
    }

    /**
     * 筛选面板打开或关闭
     */
    protected void onFilterToggled(boolean isShow) {
    }

    /**
     * 用接口返回的排序项、品牌和分类设置排序栏与筛选面板
     *
     * @param cateId         页面进入时指定的分类，没有确定分类筛选时在面板中选中它
     * @param enableActivity 显示"活动"筛选按钮
     */
    protected void setupFilterTabs(List<GoodsSortBean> sorts, List<GoodsBrandQueryBean> brandInfo,
                                   List<GoodsClassifyQueryBean> categoryInfo, List<GoodsBrandBean> brandMore,
                                   List<GoodsBrandBean> categoryMore, String cateId, boolean enableActivity) {
        // Built only once: later calls skip this block, so the panel keeps its data and the user's
        // choices across reloads.
        if (!filterReady) {
            filterReady = true;
            if (!StringUtils.isEmptyList(sorts)) {
                TabSelectItem orderTab = new TabSelectItem("order_flag", "1",
                        getString(R.string.abstract_goods_list_tab_title));
                boolean hasDefault = false;
                for (GoodsSortBean sort : sorts) {
                    orderTab.addOption(new TabOptionItem(sort.getType(), sort.getName()));
                    if ("1".equals(sort.getType())) {
                        hasDefault = true;
                    }
                }
                // If the server sends no type "1", a default option with the tab's title is put
                // first; for example, server types 4, 2, 3 become 1, 4, 2, 3.
                if (!hasDefault) {
                    orderTab.getOptionList().add(0, new TabOptionItem("1", getString(R.string.abstract_goods_list_tab_title)));
                }
                List<TabSelectItem> tabs = new ArrayList<>(1);
                tabs.add(orderTab);
                queryView.setTabItems(tabs);
            }
            filterView.setData(brandInfo, categoryInfo, brandMore, categoryMore);
            queryView.setEnableActivityBtn(enableActivity);
            // The filter button is enabled when either the brand list or the category list is
            // non-empty.
            queryView.setEnableFilterBtn(!StringUtils.isEmptyList(brandInfo) || !StringUtils.isEmptyList(categoryInfo));
        }
        // Runs on every call. A confirmed classify selection wins; with classifyIds "" and cateId
        // "12", the panel selects "12". Brands have no such fallback.
        filterView.restoreSelection(brandIds, StringUtils.isEmpty(classifyIds) ? cateId : classifyIds);
    }

    private void onFilterConfirmed() {
        // Set before closeDrawer so that onDrawerClosed keeps the selection just confirmed instead
        // of reverting it.
        filterConfirmed = true;
        drawerLayout.closeDrawer(filterView);
        reloadGoods();
    }

    /**
     * 广告位：推荐词按搜索打开商品列表
     */
    private void onAdClicked(GoodsListAdBean ad) {
        // An ad without search data does nothing when tapped.
        if (StringUtils.isEmpty(ad.getSearch_data())) {
            return;
        }
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("keyword", ad.getSearch_data());
        // The new list opens in the same layout style as this one.
        intent.putExtra("isGridLayout", isGridLayout);
        startActivity(intent);
    }

    /**
     * 打开商品详情
     */
    protected void onProductClicked(GoodsBean item) {
        clickedFlag = true;
        RouteRequest request = new RouteRequest(this, NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                .putExtra("smseq", item.item_no);
        Router.getInstance().navigate(request);
    }

    /**
     * 加入购物车
     */
    protected void addToCart(GoodsBean item) {
        GoodsCartHelper.addToCartChecked(this, item, pageId, "", "");
    }

    @Override
    public void onGoodsClick(GoodsBean bean) {
        onProductClicked(bean);
    }

    @Override
    public void onGoodsChange(GoodsBean bean) {
        // Adding to cart sets the same flag as opening a product.
        clickedFlag = true;
        addToCart(bean);
    }

    /**
     * 列表底部的加载行显示出来：加载下一页
     */
    @Override
    public void onRefresh() {
        // The guards stop a second request while one is still running, and any request once the
        // last page has been reached.
        if (!loading && !noMoreData) {
            loadPage(2, false);
        }
    }

    private class QueryListener implements GoodsQueryView.OnQueryChangeListener {
        @Override
        public void onActivityToggled(boolean active) {
            // reloadGoods also re-reads the panel; since closing without confirming restores it,
            // the panel then holds the confirmed filter.
            hasFilter = active;
            reloadGoods();
        }

        @Override
        public void onSortChanged(String sort) {
            // orderType is stored before the hook and the reload so both see the new value.
            orderType = sort;
            onOrderChanged(sort);
            reloadGoods();
        }

        @Override
        public void onFilterRequested() {
            drawerLayout.openDrawer(filterView);
        }
    }

    private class FilterDrawerListener implements DrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Reset on every opening, so only a confirm made during this opening keeps the
            // changes.
            filterConfirmed = false;
            // Unlocked while open so the panel can be swiped shut.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            onFilterToggled(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Locked closed again so the panel cannot be swiped open.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (!filterConfirmed) {
                // Drops unconfirmed changes by restoring the last confirmed brand and classify
                // ids.
                filterView.restoreSelection(brandIds, classifyIds);
            }
            onFilterToggled(false);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }
}
