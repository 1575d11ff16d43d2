/*
 * Drives the home desktop screen: a pull-to-refresh list of floors, a sticky category tab bar, and
 * a header and background that follow the scroll. Loading starts in reloadHomeData, which asks the
 * HomeDataManager singleton for home data and HotWordRepository for hot words. Results come back
 * through update as Observer events, and each home event then starts the RecommendLoader for
 * hot-category and guess-you-like data. scrollOffset links the scroll listener to the header and
 * background, while the adapter's category index links tab clicks, pull-up paging and refresh
 * mode. Observers are added in onReadArguments and removed in onDestroyView.
 */
package home.desktop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.common.R;
import com.fn.b2b.main.classify.bean.SearchHotWord;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.activity.HomeActivity;
import com.fn.b2b.main.home.bean.HomeCategoryItem;
import com.fn.b2b.main.home.bean.HomeGuessYouLikeCategoryItem;
import com.fn.b2b.main.home.bean.HomeHotCategoryGoods;
import com.fn.b2b.main.home.bean.HomeMainInfo;
import com.fn.b2b.main.home.widget.recyclerview.OffsetLinearLayoutManager;
import com.fn.b2b.widget.bean.TabNavigationItem;
import com.fn.b2b.widget.view.TabNavigationView;

import com.fn.router.api.core.RouteRequest;

import app.home.HomeBackground;
import app.home.HomeHeaderController;
import app.home.LogoAnimator;
import app.home.LocationPrefs;
import app.home.PriceUtils;
import app.home.TrackReporter;

import app.launch.HomeDataManager;
import app.launch.RecommendLoader;

import app.cache.CallbackAdapter;

import app.callback.Reloadable;

import app.classify.HotWordRepository;
import app.classify2.HotWordFlipper;

import app.common.GoodsCartHelper;

import app.request.AppEventBus;
import app.request.NetConfigProvider;

import router.Router;

import home.floor.HomeFloorAdapter;
import home.refresh.HomeRefreshFooter;
import home.refresh.HomeRefreshHeader;

import loading.LoadingManager;

import lib.component.ptr.ILoadingLayout;
import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;

import lib.core.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class HomeDesktopFragment extends BaseDialogFragment implements BaseDialogFragment.RetryCallback, Observer {

    private PullToRefreshRecyclerView pullToRefreshList;
    private HomeRefreshHeader refreshHeader;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeActivity homeActivity;
    /**
     * Vertical scroll distance from the list top in pixels; reset to 0 at the top and fed to the
     * header and background controllers.
     */
    private int scrollOffset;
    private HomeFloorAdapter homeAdapter;
    private TabNavigationView tabNavigation;
    /**
     * Set by a goods action so that the next onRetry returns early instead of reloading the home
     * data.
     */
    private boolean skipNextRefresh = false;

    private final HomeHeaderController headerController = new HomeHeaderController();
    private final LogoAnimator floatController = new LogoAnimator();
    private final HomeBackground stickyController = new HomeBackground();
    private HotWordFlipper searchHintView;

    private RecommendLoader dataLoader;

    /**
     * Must run after homeActivity is assigned, because the adapter is built with it and with the
     * header's maximum scroll.
     */
    private void initRecyclerView() {
        pullToRefreshList = rootView.findViewById(R.id.task_list_view);
        recyclerView = pullToRefreshList.getRefreshableView();

        layoutManager = new OffsetLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        // Disabling change animations makes rows that get new data rebind in place without the
        // default cross-fade.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Starts in pull-down-only mode; updateRefreshMode switches to BOTH once there is a later
        // category to page to.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshHeader = new HomeRefreshHeader();
        // While the header is pulled, its offset moves the background; when the pull finishes, the
        // background goes back to offset 0.
        refreshHeader.bind(pullToRefreshList, new HomeRefreshHeader.RefreshCallback() {
            @Override
            public void onPull(int offset) {
                stickyController.onScroll(offset);
            }

            @Override
            public void onFinish() {
                stickyController.onScroll(0);
            }
        });
        pullToRefreshList.setCustomHead(refreshHeader);
        pullToRefreshList.setCustomFooter(new HomeRefreshFooter());

        pullToRefreshList.setOnRefreshListener(refreshListener);
        pullToRefreshList.setOnPullEventListener(pullEventListener);

        homeAdapter = new HomeFloorAdapter(homeActivity, getViewLifecycleOwner(), layoutManager, goodsClickListener, headerController.getMaxScroll());
        homeAdapter.setTabListener(tabClickListener);
        recyclerView.setAdapter(homeAdapter);
    }

    /**
     * Full reload used as the network-tips retry; both flags are true, so the loading fragment is
     * shown.
     */
    private void reload() {
        reloadHomeData(true, true);
    }

    /**
     * Passes the image url, position and x on to the background controller's image loading.
     */
    private void trackItemExposure(View view, String url, int position, int x) {
        stickyController.loadImage(url, position, x);
    }

    private final HomeFloorAdapter.FloorActionListener goodsClickListener = new HomeFloorAdapter.FloorActionListener() {
        @Override
        public void onGoodsClicked(int position, GoodsBean goodsBean, String from, int indexInFloor, String floorName, int floorType) {
            // The floor index is the default action code; known floor types replace it. For
            // example, floorType 7 gives "FNBL", while floorType 5 at index 2 keeps "2".
            String extraAction = String.valueOf(indexInFloor);
            if (floorType == 7) {
                extraAction = "FNBL";
            } else if (floorType == 8) {
                extraAction = "XRZX";
            } else if (floorType == -100) {
                extraAction = "CNXH";
            } else if (floorType == 3) {
                extraAction = "BKTJ";
            } else if (floorType == 103) {
                extraAction = "FLPB";
            }

            String extraInfo = "";
            // Only floor types -100 and 103 with a non-empty floor name get extra info. A name "A"
            // becomes the JSON of {"floor_name":"A"}; everything else sends "".
            if ((floorType == -100 || floorType == 103) && !TextUtils.isEmpty(floorName)) {
                Map<String, String> params = new HashMap<>();
                params.put("floor_name", floorName);
                extraInfo = PriceUtils.toJson(params);
            }

            // Set before the cart helper runs, so a resume that triggers onRetry afterwards keeps
            // the list as is.
            skipNextRefresh = true;

            String extraActionName = extraAction;
            String param = extraInfo;
            GoodsCartHelper.addToCartChecked(getActivity(), goodsBean, from, extraActionName, param);
        }

        @Override
        public void onGoodsExposed(int position, GoodsBean goodsBean, int indexInFloor, String floorName, int floorType) {
            if (floorType == -100) {
                TrackReporter.trackGoodsClick(goodsBean, "150001");
            } else {
                TrackReporter.trackGoodsFloorClick(goodsBean, "107010", indexInFloor, floorName);
            }

            RouteRequest req = new RouteRequest(getActivity(), NetConfigProvider.AppRoutes.schemePrefix + "productdetail").putExtra("smseq", goodsBean.item_no);
            Router.getInstance().navigate(req);
        }
    };

    private final PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // A pull-down keeps the list (resetList is false), so no full-screen loading fragment
            // appears.
            reloadHomeData(false, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            // A pull-up pages to the next category tab. Example: index 1 of 4 items moves to 2. At
            // index 3 of 4, or at -1, nothing changes.
            int index = homeAdapter.getCategoryIndex();
            List<TabNavigationItem> list = homeAdapter.getCategoryItems();
            if (index != -1 && list != null && index + 1 < list.size()) {
                tabNavigation.setTabActive(index + 1);
                homeAdapter.setCategoryIndex(index + 1);
                homeAdapter.selectCategory(index + 1);
                homeAdapter.updateFooterState();
                updateRefreshMode();

                // The scroll runs after the adapter switches category, so getCategoryPosition
                // reflects the new selection.
                scrollToSelectedTab();

                TabNavigationItem item = list.get(index + 1);
                TrackReporter.trackTabItemClick(true, index + 1, item);
                TrackReporter.trackSearchResultClick(item.id);
            }

            // Runs in every case, so the footer springs back even when there is no next tab.
            pullToRefreshList.onRefreshComplete();
        }
    };

    private final PullToRefreshBase.OnPullEventListener<RecyclerView> pullEventListener = new PullToRefreshBase.OnPullEventListener<RecyclerView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<RecyclerView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            try {
                if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                        // During a pull-down the sticky tabs are hidden and the scroll listener is
                        // detached, so the pull offset does not move the header.
                        tabNavigation.setVisibility(View.INVISIBLE);

                        recyclerView.removeOnScrollListener(scrollListener);
                        headerController.hideBar();
                    } else if (state == PullToRefreshBase.State.RESET) {
                        tabNavigation.setVisibility(View.INVISIBLE);

                        headerController.showBar();

                        // Removing before adding keeps a single registration even if RESET arrives
                        // without an earlier PULL_TO_REFRESH.
                        recyclerView.removeOnScrollListener(scrollListener);
                        recyclerView.addOnScrollListener(scrollListener);
                    }
                } else if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {
                        // The footer state follows the pull-up gesture: 2 while pulling, 1 once
                        // release would refresh.
                        homeAdapter.setFooterState(2);
                    } else if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                        homeAdapter.setFooterState(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final TabNavigationView.TabSelectListener tabClickListener = new TabNavigationView.TabSelectListener() {
        @Override
        public void onTabSelected(View container, int position, View indicator) {
            try {
                selectTab((TabNavigationItem) container.getTag(), position, indicator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void selectTab(TabNavigationItem item, int position, View indicator) {
            // When the indicator is the sticky tab bar itself, the adapter index is set and the
            // list scrolls to the category row. Any other source only moves the sticky bar's
            // active tab.
            if (indicator == tabNavigation) {
                homeAdapter.setCategoryIndex(position);
                scrollToSelectedTab();
            } else {
                tabNavigation.setTabActive(position);
            }
            homeAdapter.selectCategory(position);
            homeAdapter.updateFooterState();
            updateRefreshMode();

            TrackReporter.trackTabItemClick(false, position, item);
        }

        @Override
        public void onSwitchToggled(View view, int type, int mode) {
        }

        // Grid item picks go through the same path as tab selections.
        @Override
        public void onGridItemSelected(View container, int position, View extra) {
            onTabSelected(container, position, extra);
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Visible items resume when scrolling stops or when a drag starts.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                homeAdapter.resumeVisible();
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View view = recyclerView.getChildAt(0);
                // An empty list counts as being at the top.
                if (view == null) {
                    scrollOffset = 0;
                    headerController.onScroll(scrollOffset);
                } else {
                    // the list is back at its very top: reset the accumulated offset
                    int diffBottom = (layoutManager.findFirstVisibleItemPosition() + 1) * view.getHeight() - layoutManager.getDecoratedBottom(view);
                    // Example: first visible position 0, row height 300 and decorated bottom 300
                    // give 0. After a 50px scroll the bottom is 250 and the difference is 50, so
                    // the offset is kept.
                    if (diffBottom == 0) {
                        scrollOffset = 0;
                        headerController.onScroll(scrollOffset);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy is summed, but while item 0 is visible the offset is recomputed from its top,
            // which removes drift. A top of -120 gives an offset of 120.
            scrollOffset += dy;
            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                View view = layoutManager.findViewByPosition(0);
                if (view != null) {
                    scrollOffset = -view.getTop();
                }
            }
            // The header gets the offset first; the tab visibility check then reads the header's
            // scroll distance.
            headerController.onScroll(scrollOffset);
            updateTabVisibility();
            stickyController.onScroll(scrollOffset);
        }
    };

    /**
     * The loading fragment shows only when both flags are true, so a pull-down (false, true) skips
     * it.
     */
    private void prepareHomeLoad(boolean resetList, boolean resetMenu) {
        if (resetList && resetMenu) {
            LoadingManager.getInstance().showLoadingFragmentSimple(this);
        }
        HomeDataManager.getInstance().loadHome(getActivity());
        HotWordRepository.getInstance().requestHotWords(getActivity(), new HotWordCallback());
    }

    /**
     * Receives the hot-word request result on the fragment, so it can update searchHintView.
     */
    private class HotWordCallback extends CallbackAdapter<SearchHotWord> {
        @Override
        public void onError(int tag, int errorCode, String message) {
            super.onError(tag, errorCode, message);
            // On failure, listeners get null and the flipper falls back, as updateWords(null)
            // decides.
            AppEventBus.getInstance().dispatchHomeKeywordFinish(null);
            searchHintView.updateWords(null);
        }

        @Override
        public void onValue(int tag, SearchHotWord value) {
            super.onValue(tag, value);
            // The repository and event bus get a copy, while the flipper keeps the original value.
            SearchHotWord wordClone = value.copy();
            HotWordRepository.getInstance().hotWords = wordClone;
            AppEventBus.getInstance().dispatchHomeKeywordFinish(wordClone);
            searchHintView.updateWords(value);
        }
    }

    /**
     * Both results come back through update, as loader events of type 0 and 1; guess-you-like asks
     * for page 1.
     */
    private void startDataLoader() {
        dataLoader.loadHotCategory(getActivity());
        dataLoader.loadGuessYouLike(getActivity(), 1);
    }

    /**
     * New floors hide the sticky tabs and show the background until scrolling past the category
     * row changes this.
     */
    private void renderMainInfo(HomeMainInfo data) {
        stickyController.showDefault();
        tabNavigation.setVisibility(View.INVISIBLE);
        stickyController.setVisible(true);
        homeAdapter.setFloors(data.list, this::trackItemExposure);
        dataLoader.resetSignatures();
    }

    private void renderHotCategory(HomeHotCategoryGoods value) {
        List<HomeCategoryItem> list = value.category;
        if (list != null) {
            homeAdapter.setCategories(list);
            updateTabs();
        }
        // The adapter is notified even when the category list is null.
        homeAdapter.notifyDataSetChanged();
        homeAdapter.updateFooterState();
    }

    /**
     * Passed to showNetworkTips so that tapping retry runs a full reload.
     */
    private final Reloadable retryCallback = HomeDesktopFragment.this::reload;

    private void updateTabs() {
        tabNavigation.setShowSwitch(false);
        tabNavigation.setTabData(homeAdapter.getCategoryItems());

        int activePosition = homeAdapter.getCategoryIndex();
        // With no category selected (-1), the first tab is shown as active.
        if (activePosition == -1) {
            activePosition = 0;
        }
        tabNavigation.setActivePosition(activePosition);
        tabNavigation.populateTabs();

        updateRefreshMode();
    }

    /**
     * Example with 5 tabs: index 4 allows pull-down only, while index 2 allows BOTH, with blank
     * labels and no drawable on the pull-up layout. An empty list also allows pull-down only.
     */
    private void updateRefreshMode() {
        if (StringUtils.isEmpty(homeAdapter.getCategoryItems())) {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (homeAdapter.getCategoryIndex() == homeAdapter.getCategoryItems().size() - 1) {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
            ILoadingLayout loaderOptions = pullToRefreshList.getLoadingLayoutProxy(false, true);
            loaderOptions.setPullLabel("");
            loaderOptions.setReleaseLabel("");
            loaderOptions.setRefreshingLabel("");
            loaderOptions.setLoadingDrawable(null);
        }
    }

    private void onHotCategoryUpdate(RecommendLoader.RecommendEvent argData) {
        // Unchanged data leaves the list untouched; missing data shows the network tips.
        if (argData.unchanged) {
            return;
        }

        if (argData.hasData && argData.hotCategory != null) {
            renderHotCategory(argData.hotCategory);
        } else {
            showNetworkTips(retryCallback);
        }
    }

    private void onGuessLikeUpdate(RecommendLoader.RecommendEvent argData) {
        if (argData.unchanged) {
            return;
        }

        if (argData.hasData && argData.guessYouLike != null) {
            homeAdapter.setGuessCategory(argData.guessYouLike);
            updateTabs();
            homeAdapter.notifyDataSetChanged();
            homeAdapter.updateFooterState();
        } else {
            // On failure the guess category is still replaced (possibly with null), but no tab
            // update or notify follows.
            homeAdapter.setGuessCategory(argData.guessYouLike);
        }
    }

    private void onHomeStateChanged(HomeDataManager.HomeDataEvent argData) {
        // Each home event ends any running pull-to-refresh first.
        pullToRefreshList.onRefreshComplete();

        if (argData.reset) {
            LoadingManager.getInstance().dismissLoadingFragment(this);
        } else {
            // Unchanged data with rows already shown keeps the list, just rebinds it, and
            // refreshes the recommend data.
            if (argData.unchanged && homeAdapter.hasRows()) {
                hideNetworkTips();
                homeAdapter.notifyDataSetChanged();
                startDataLoader();
                return;
            }

            if (argData.hasData && argData.data != null) {
                hideNetworkTips();
                scrollToTop();
                renderMainInfo(argData.data);
            } else {
                showNetworkTips(retryCallback);
            }

            // Recommend loading starts after both success and failure.
            startDataLoader();
        }
    }

    private void updateTabVisibility() {
        // A negative position means no category row, so the sticky tabs stay hidden.
        int categoryTop = homeAdapter.getCategoryPosition();
        if (categoryTop < 0) {
            tabNavigation.setVisibility(View.INVISIBLE);
            stickyController.setVisible(true);
            return;
        }

        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // Once the list has scrolled past the category row, the sticky tabs replace it.
        if (firstVisible > categoryTop) {
            tabNavigation.setVisibility(View.VISIBLE);
            stickyController.setVisible(false);
            return;
        }

        View view = layoutManager.findViewByPosition(categoryTop);
        if (view == null) {
            tabNavigation.setVisibility(View.INVISIBLE);
            stickyController.setVisible(true);
        } else if (view.getTop() <= headerController.getScrollDistance()) {
            tabNavigation.setVisibility(View.VISIBLE);
            stickyController.setVisible(false);
        } else {
            tabNavigation.setVisibility(View.INVISIBLE);
            stickyController.setVisible(true);
        }
    }

    private void initTabNavigation() {
        tabNavigation = rootView.findViewById(R.id.top_tab_navigation_view);
        // The tab bar's switch is turned off later in updateTabs.
        tabNavigation.setSwitchType(2);
        tabNavigation.setOnClickTabListener(tabClickListener);
    }

    @Override
    public void onRetry() {
        try {
            pullToRefreshList.onRefreshComplete();
            homeAdapter.resumeVisible();

            if (skipNextRefresh) {
                skipNextRefresh = false;
                return;
            }

            if (homeActivity.isInterceptRefresh()) {
                homeActivity.setInterceptRefresh(false);
                TrackReporter.trackTabExpose();
            } else {
                reloadHomeData(true, !LocationPrefs.locationNeedConfirm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for a reload; both flags go to prepareHomeLoad, and the message count, tooltip
     * and tab exposure tracking refresh each time.
     */
    public void reloadHomeData(boolean resetList, boolean resetMenu) {
        prepareHomeLoad(resetList, resetMenu);
        headerController.refreshMsgCount();
        refreshTooltip(true, homeActivity.getStatusCallback());
        TrackReporter.trackTabExpose();
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    private void scrollToSelectedTab() {
        int categoryPosition = homeAdapter.getCategoryPosition();
        // Places the category row just below the header, offset by its scroll distance; -1 means
        // there is no row.
        if (categoryPosition != -1) {
            layoutManager.scrollToPositionWithOffset(categoryPosition, headerController.getScrollDistance());
        }
    }

    /**
     * Opens search with the word the flipper is showing right now.
     */
    public void openHotWordSearch() {
        TrackReporter.trackRecommendClick();

        RouteRequest req = new RouteRequest(homeActivity, NetConfigProvider.AppRoutes.search).putExtra("hotWord", searchHintView.getCurrentWord());
        Router.getInstance().navigate(req);
    }

    @Override
    protected void onReadArguments(Bundle arguments) {
        super.onReadArguments(arguments);
        // Observers are added before any views exist, and the RecommendLoader is created here,
        // which startDataLoader relies on.
        HomeDataManager.getInstance().addObserver(this);
        dataLoader = new RecommendLoader();
        dataLoader.addObserver(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_desktop;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        homeActivity = (HomeActivity) getActivity();
        headerController.init(homeActivity, this, rootView);
        floatController.bindView(homeActivity, rootView);
        stickyController.init(homeActivity, rootView, headerController.getMaxScroll());

        initRecyclerView();
        initTabNavigation();

        // Built after headerController.init because it uses the header's search flipper view.
        searchHintView = new HotWordFlipper(getContext(), headerController.getSearchFlipper(), getString(R.string.desktop_search_good_hint));
    }

    @Override
    public void onDestroyView() {
        refreshHeader.resetLoading();
        HomeDataManager.getInstance().removeObserver(this);
        if (dataLoader != null) {
            dataLoader.removeObserver(this);
        }
        if (searchHintView != null) {
            searchHintView.pause();
        }
        homeAdapter.release();
        floatController.release();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the tooltip refreshes and the hot-word flipper starts; when hidden, it
        // stops.
        if (!hidden) {
            refreshTooltip(false, homeActivity.getStatusCallback());
        }
        if (!hidden) {
            searchHintView.start();
        } else {
            searchHintView.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        homeAdapter.pauseAll();
        floatController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload check runs before visible items and the logo animation resume.
        if (!isHidden() && homeActivity.isCurrentTab(1)) {
            onRetry();
        }
        homeAdapter.resumeVisible();
        floatController.start();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable == HomeDataManager.getInstance()) {
            onHomeStateChanged((HomeDataManager.HomeDataEvent) data);
        } else if (dataLoader == observable) {
            RecommendLoader.RecommendEvent ev = (RecommendLoader.RecommendEvent) data;
            if (ev.type == 0) {
                onHotCategoryUpdate(ev);
            } else if (ev.type == 1) {
                onGuessLikeUpdate(ev);
            }
        }
    }
}
