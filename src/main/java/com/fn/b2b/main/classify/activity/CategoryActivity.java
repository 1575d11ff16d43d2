/*
 * Runs the category page, which takes starting category ids from the launch intent and builds a
 * title, a first-level menu fragment, a second-level list, a third-level view, a sort bar, a
 * pull-to-refresh goods list and a brand filter drawer. Choosing a first-level category clears all
 * second- and third-level state and reloads the second level. Sort changes and brand confirmation
 * reload goods for the visible third-level selection or the second level. Pulling up moves on to
 * the next second category, and the adapter's callback loads the next third category. User-state,
 * login and cart-count listeners are registered during setup and removed in onDestroy. exInitView
 * creates cateParams, which exInitData then uses, so the view setup must come first.
 */
package com.fn.b2b.main.classify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.R;
import com.fn.b2b.application.AppSession;
import com.fn.b2b.main.classify.adapter.goods.GoodsListAdapter;
import com.fn.b2b.main.classify.bean.GoodsBrandQueryBean;
import com.fn.b2b.main.classify.bean.GoodsFirstCatBean;
import com.fn.b2b.main.classify.callback.BrandCallback;
import com.fn.b2b.main.classify.callback.BrandListCallback;
import com.fn.b2b.main.classify.fragment.CategoryArgs;
import com.fn.b2b.main.classify.helper.CategoryBrandLoader;
import com.fn.b2b.main.classify.helper.CategoryNavigator;
import com.fn.b2b.main.classify.view.CategoryBrandView;
import com.fn.b2b.main.classify.view.CategoryFooterView;
import com.fn.b2b.main.classify.view.CategoryHeaderView;
import com.fn.b2b.main.classify.view.CategorySortView;
import com.fn.b2b.main.classify.view.CategoryThirdLevelView;
import com.fn.b2b.main.classify.view.DrawerStateListener;
import com.fn.b2b.main.common.TagActionListener;
import com.fn.b2b.main.common.router.UrlRouter;
import com.fn.b2b.utils.CartBadgeUtil;
import com.fn.router.api.annotation.Route;

import java.util.ArrayList;
import java.util.Set;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.event.EventCenter;
import lib.core.utils.CollectionUtils;

/**
 * 分类页：第一层可点击切换，第二层支持二/三级联动
 */
@Route(path = "categorylist")
public class CategoryActivity extends BaseCategoryActivity implements View.OnClickListener, BrandListCallback {

    /**
     * 请求页面跳转
     *
     * @param context       上下文
     * @param firstCateId   一级分类id
     * @param firstCateName 一级分类名称
     * @param subCateId     二级分类id
     * @param thirdCateId   三级分类id
     */
    public static void launch(Context context, String firstCateId, String firstCateName,
                              String subCateId, String thirdCateId) {
        // Launching is handed to CategoryNavigator, so callers need no instance of this activity.
        CategoryNavigator.getInstance().startCategoryPage(context, firstCateId, firstCateName, subCateId, thirdCateId);
    }

    /**
     * Created lazily by updateCartIcon, which runs in exInitView and on every onResume. The null
     * check keeps the listener registered only once, and onDestroy removes it only if it was
     * created.
     */
    private TagActionListener cartListener;

    // 一级菜单(是否显示监听)
    private class FirstLevelListener implements CategoryArgs.FirstLevelCallback {

        @Override
        public void onFirstCatSelected(int position, GoodsFirstCatBean info) {
            // Any first-level choice restarts the second and third levels from scratch.
            resetForFirstCat(info);
        }

        @Override
        public void showUpArrow() {
            // The arrow on the title shows the first-level menu state; tapping the title toggles
            // the menu through cateParams.toggleMenu.
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_up_blank), null);
        }

        @Override
        public void showDownArrow() {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_down_blank), null);
        }
    }

    // 品牌筛选
    private class BrandViewListener implements CategoryBrandView.BrandFilterListener {

        @Override
        public void closeBrandDrawer() {
            drawerLayout.closeDrawer(brandView);
        }

        @Override
        public void onBrandsConfirmed(Set<String> set) {
            drawerLayout.closeDrawer(brandView);
            if (sortView != null) {
                // The sort bar's brand mark is based on the selection read back from brandView
                // through the navigator, not on the set passed in.
                if (CollectionUtils.isEmpty(CategoryNavigator.getInstance().getSelectedBrands(brandView))) {
                    sortView.setBrandUnselected();
                } else {
                    sortView.setBrandSelected();
                }
            }
            // The goods list is reloaded so the confirmed brand filter applies.
            reloadGoods();
        }
    }

    public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            loadFallbackGoods();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // Pull-up does nothing unless a next second category is known. indexOf matches with
            // equals, so a category that is not in the list gives an index of -1.
            if (nextSecondCategory != null) {
                if (goodsAdapter != null) {
                    goodsAdapter.setLoadState(3);
                }
                if (!CollectionUtils.isEmpty(secondLevelList)) {
                    int nextescondLevelIndex = secondLevelList.indexOf(nextSecondCategory);
                    selectSecondLevel(nextescondLevelIndex, nextSecondCategory);
                }
            }
        }
    }

    @Override
    protected int exInitLayout() {
        return R.layout.activity_category;
    }

    @Override
    protected void exInitBundle(Bundle savedInstanceState, Intent intent) {
        super.exInitBundle(savedInstanceState, intent);
        // With no intent, the category fields keep their earlier values, but the base class has
        // already processed the bundle.
        if (intent == null) {
            return;
        }
        firstCateId = intent.getStringExtra("firstcateid");
        firstCateName = intent.getStringExtra("firstcatename");
        secondLevelId = intent.getStringExtra("subcateid");
        // The third-level id is kept as pending instead of being assigned to thirdLevelId; the
        // second-level id goes straight into secondLevelId.
        pendingThirdId = intent.getStringExtra("thirdcateid");
    }

    @Override
    protected void exInitView() {
        titleView = (TextView) findViewById(R.id.tv_category_title);
        titleView.setOnClickListener(this);
        // 购物车图标
        cartLayout = (FrameLayout) findViewById(R.id.fl_cart);
        cartLayout.setOnClickListener(this);
        // 购物车数
        cartNumView = (TextView) findViewById(R.id.tv_cart_num);
        // 购物车是否显示
        updateCartIcon();
        // 返回
        findViewById(R.id.iv_back).setOnClickListener((this));
        // 跳转至搜索
        findViewById(R.id.iv_search).setOnClickListener((this));
        // 一级菜单
        cateParams = new CategoryArgs();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transactionFirst = fragmentManager.beginTransaction();
        // commit() is asynchronous, so the fragment may not be attached yet when exInitData calls
        // cateParams.init and loadData.
        transactionFirst.add(R.id.fragment_first_level, cateParams);
        transactionFirst.commit();
        // 二级菜单
        secondLevelRecycler = (RecyclerView) findViewById(R.id.rv_second_level);
        secondLevelRecycler.setLayoutManager(new LinearLayoutManager(this));
        thirdLevelView = (CategoryThirdLevelView) findViewById(R.id.ctlv_third_level);
        sortView = (CategorySortView) findViewById(R.id.csv_sort);
        // 排序与品牌筛选
        initSortListener();
        // 遮罩图层
        coverView = findViewById(R.id.v_sort_cover);
        // layoutManager is kept in a field because the goods scroll listener reads it.
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptrrv_goods);
        layoutManager = new LinearLayoutManager(this);
        refreshView.getRefreshableView().setLayoutManager(layoutManager);
        // 配置下拉刷新与商品列表
        initRefreshList();
        initGoodsAdapter();
        // 品牌筛选(强行禁止右划打开)
        brandView = (CategoryBrandView) findViewById(R.id.cbv_brand);
        brandView.setBrandFilterListener(new BrandViewListener());
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_drawer);
        // Locked closed, the drawer cannot be swiped open; it opens only through openDrawer,
        // called from the brand button or after brands have loaded.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // onDestroy clears this listener's drawer reference.
        drawerListener = new DrawerStateListener(drawerLayout);
        drawerLayout.addDrawerListener(drawerListener);
    }

    @Override
    protected void exInitData() {
        super.exInitData();
        refreshTooltip(false);
        // init passes the starting id, the name and the selection callback, and it must run before
        // loadData.
        cateParams.init(firstCateId, firstCateName, new FirstLevelListener());
        showTitle();
        cateParams.loadData();
        // 加载二级菜单
        loadSecondLevel();
        // 监听用户状态变化
        userStateListener = new TagActionListener("user_state_change_tag") {
            @Override
            public void onStateChanged() {
                // When the page is hidden, the reload is deferred: the flags make onResume reload
                // the second level when the user returns.
                if (isForeground()) {
                    refreshTooltip(true);
                    loadSecondLevel();
                } else {
                    refreshTooltip = true;
                    loadingFlag = true;
                }
            }
        };
        addActionListener(userStateListener);
        // 登录成功状态检测
        loginSuccessListener = new TagActionListener("LOGIN_SUCCESS_TAG") {
            @Override
            public void onLoginSuccess() {
                // Login success only sets the flag, so the reload happens on the next onResume and
                // not right away.
                loadingFlag = true;
            }
        };
        addActionListener(loginSuccessListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTooltip(false);
        // 实时更新购物状态
        updateCartIcon();
        // 无感刷新
        if (loadingFlag) {
            loadSecondLevel();
            loadingFlag = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 跳转至购物车
            case R.id.fl_cart: {
                UrlRouter router = new UrlRouter();
                // The cart page is reached by routing a URL instead of starting an activity
                // directly.
                router.open("fne68://shoppingcart");
                break;
            }
            // 返回
            case R.id.iv_back: {
                back();
                break;
            }
            // 跳转至搜索
            case R.id.iv_search: {
                SearchActivity.start(this, false);
                break;
            }
            case R.id.tv_category_title: {
                cateParams.toggleMenu();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 当选中一级菜单后，重置内容
     *
     * @param cat 一级分类
     */
    private void resetForFirstCat(GoodsFirstCatBean cat) {
        // trackLevel is set before the null check, so it changes even when cat is null.
        trackLevel = 1;
        if (cat == null) {
            return;
        }
        // 排序显示
        if (sortView != null) {
            sortView.reset();
        }
        // 品牌筛选
        if (brandView != null) {
            brandView.reset();
        }
        // 重置参数
        secondLevelId = "";
        secondLevelName = "";
        secondLevelIndex = -1;
        secondLevelList = null;

        thirdLevelId = "";
        thirdLevelName = "";
        thirdLevelIndex = -1;
        thirdLevelList = null;

        noMoreThird = false;
        // 标题重置
        showTitle();
        // 重新加载二级菜单
        loadSecondLevel();
    }

    /**
     * 购物车数量与显示问题
     */
    private void updateCartIcon() {
        // The cart is hidden for logged-out users; for logged-in users the badge count is
        // refreshed each time this runs.
        if (AppSession.getInstance().isLogin()) {
            cartLayout.setVisibility(View.VISIBLE);
            CartBadgeUtil.refreshCartNum(this, cartNumView);
        } else {
            cartLayout.setVisibility(View.GONE);
        }
        if (cartListener == null) {
            cartListener = new TagActionListener("SHOPPING_CART_TOTAL") {
                @Override
                public void onNumberChanged(int count) {
                    CartBadgeUtil.setCartNum(count, cartNumView);
                }
            };
            addActionListener(cartListener);
        }
    }

    /**
     * 排序及品牌筛选按钮监听
     */
    private void initSortListener() {
        sortView.setSortListener(new CategorySortView.SortListener() {
            @Override
            public void onSortChanged() {
                reloadGoods();
            }

            @Override
            public void onBrandClick() {
                // Brand data is fetched on demand, and in that case onBrandsLoaded opens the
                // drawer after the load; otherwise it opens at once.
                if (brandView.needLoadData()) {
                    loadBrands();
                } else {
                    drawerLayout.openDrawer(brandView);
                }
            }
        });
    }

    /**
     * 配置商品列表的下拉刷新与上拉加载
     */
    private void initRefreshList() {
        stateView = new CategoryHeaderView();
        CategoryFooterView footerView = new CategoryFooterView();
        // BOTH enables pull-down (fallback goods) and pull-up (next second category) in
        // RefreshListener.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        // 刷新时不可滚动
        refreshView.setScrollingWhileRefreshingEnabled(false);

        refreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // Syncing is skipped while the third-level view is hidden, because then no third
                // level is shown.
                if (thirdLevelView == null || thirdLevelView.getVisibility() != View.VISIBLE) {
                    return;
                }
                // 控制三级分类列表与商品列表滑动时滚动定位一致
                int visibleItemPos = layoutManager.u();
                // The adapter maps the goods list position to a third-level position, and
                // selecting it keeps the third-level highlight in step with the scrolling goods.
                int visibleThirdItemPos = goodsAdapter.getThirdLevelPosition(visibleItemPos);
                thirdLevelView.setSelection(visibleThirdItemPos);

            }
        });
        // 设置头部与底部
        refreshView.setCustomHead(stateView);
        refreshView.setCustomFooter(footerView);
        refreshView.setOnRefreshListener(new RefreshListener());
    }

    /**
     * 初始化商品列表适配器
     */
    private void initGoodsAdapter() {
        // The adapter calls back into loadGoods() when it needs the next batch.
        goodsAdapter = new GoodsListAdapter(this, 0, () -> loadGoods());
        refreshView.getRefreshableView().setAdapter(goodsAdapter);
    }

    /**
     * 加载下一分类的商品列表
     */
    private void loadGoods() {
        // When noMoreThird is set, goods are loaded by secondLevelId; otherwise the next third
        // category is loaded. If neither applies, nothing is requested.
        if (noMoreThird) {
            loadGoods(nextThirdState, secondLevelId, "0", "1", 3);
        } else {
            if (nextThirdCategory != null) {
                String targetId = nextThirdCategory.getCate_id();
                loadGoods(nextThirdState, targetId, "0", "0", 2);
            }
        }
    }

    /**
     * 需要加载品牌数据时，加载完毕后再打开品牌筛选抽屉
     */
    private void loadBrands() {
        // BrandCallback wraps this activity, which implements BrandListCallback, so the result
        // arrives in onBrandsLoaded.
        CategoryBrandLoader.getInstance().loadBrands(this, "0", secondLevelId, new BrandCallback(this));
    }

    @Override
    public void onBrandsLoaded(ArrayList<GoodsBrandQueryBean> repList) {
        brandView.setData(repList);
        drawerLayout.openDrawer(brandView);
    }

    /**
     * 按当前显示的三级分类或二级分类重新加载商品
     */
    private void reloadGoods() {
        // The visible third-level view decides the target: its selected id if shown, otherwise
        // secondLevelId.
        if (thirdLevelView != null && thirdLevelView.getVisibility() == View.VISIBLE) {
            loadGoods(1, thirdLevelView.getSelectionId(), "0", "0", 0);
        } else {
            loadGoods(1, secondLevelId, "0", "0", 0);
        }
    }

    @Override
    protected void onDestroy() {
        // These listeners were registered in exInitData, so they are removed here to stop events
        // from reaching a destroyed activity.
        EventCenter.getInstance().removeListener(userStateListener);
        EventCenter.getInstance().removeListener(loginSuccessListener);
        if (cartListener != null) {
            EventCenter.getInstance().removeListener(cartListener);
        }
        if (cateParams != null) {
            cateParams.release();
        }
        if (drawerListener != null) {
            // Clearing the drawer reference and the load callbacks before super.onDestroy drops
            // links from those objects back to this activity's views.
            drawerListener.drawer = null;
        }
        secondLevelCallback = null;
        thirdLevelCallback = null;
        goodsCallback = null;

        super.onDestroy();
    }
}
