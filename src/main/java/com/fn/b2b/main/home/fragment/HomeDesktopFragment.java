/*
 * Builds a home screen from a server layout config and places it around a pull-to-refresh
 * ListView. Each config module becomes a custom view, added to a header container or a footer
 * container. A second request for hot category goods then fills the recommend module and two tab
 * strips, and the active tab picks which category the adapter renders. The two strips are kept in
 * step: one scrolls inside the list and the other is a pinned overlay that a scroll listener
 * shows, hides and fades along with the status bar and search bar. Each response is turned into
 * JSON and compared with the last one kept, so views are rebuilt only when the content changes.
 */
package com.fn.b2b.main.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseFragment;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetHomeConfigHttpClient;
import com.fn.b2b.http.task.GetHomeHotCategoryGoodsHttpClient;
import com.fn.b2b.main.classify.activity.SearchActivity;
import com.fn.b2b.main.classify.activity.ViewMoreGoodsListActivity;
import com.fn.b2b.main.home.adapter.DesktopListAdapter;
import com.fn.b2b.main.home.adapter.listener.DesktopListener;
import com.fn.b2b.main.home.widget.CustomActivityView;
import com.fn.b2b.main.home.widget.CustomAdvImageView;
import com.fn.b2b.main.home.widget.CustomDoubleColumnView;
import com.fn.b2b.main.home.widget.CustomMarqueeView;
import com.fn.b2b.main.home.widget.CustomMultipleColumnView;
import com.fn.b2b.main.home.widget.CustomOneAndTwoView;
import com.fn.b2b.main.home.widget.CustomPaddingView;
import com.fn.b2b.main.home.widget.CustomRecommendGoodsView;
import com.fn.b2b.main.home.widget.CustomSingleColumnView;
import com.fn.b2b.main.home.widget.CustomThreeColumnView;
import com.fn.b2b.main.home.widget.CustomTitleView;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.main.scan.activity.ScanActivity;
import com.fn.b2b.model.desktop.CustomActivityModel;
import com.fn.b2b.model.desktop.CustomBannerModel;
import com.fn.b2b.model.desktop.CustomDesktopIconModel;
import com.fn.b2b.model.desktop.CustomDoubleColumnModel;
import com.fn.b2b.model.desktop.CustomIconModel;
import com.fn.b2b.model.desktop.CustomMarqueeModel;
import com.fn.b2b.model.desktop.CustomMultipleColumnModel;
import com.fn.b2b.model.desktop.CustomNoticeModel;
import com.fn.b2b.model.desktop.CustomOneAndTwoModel;
import com.fn.b2b.model.desktop.CustomPaddingModel;
import com.fn.b2b.model.desktop.CustomRecommendGoodsModel;
import com.fn.b2b.model.desktop.CustomSingleColumnModel;
import com.fn.b2b.model.desktop.CustomThreeColumnModel;
import com.fn.b2b.model.desktop.CustomTitleModel;
import com.fn.b2b.model.desktop.DesktopAdvImageModel;
import com.fn.b2b.model.desktop.DesktopMarqueeModel;
import com.fn.b2b.model.desktop.DesktopNoticeModel;
import com.fn.b2b.model.desktop.DesktopProductRecommendModel;
import com.fn.b2b.model.desktop.HomeConfigModel;
import com.fn.b2b.model.desktop.HomeConfigModuleModel;
import com.fn.b2b.model.desktop.HomeHotCategoryGoodsModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.ListViewUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.PermissionUtil;
import com.fn.b2b.utils.ShoppingCartUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.TipsUtil;
import com.fn.b2b.widget.model.CircularPageItem;
import com.fn.b2b.widget.model.TabNavigationItem;
import com.fn.b2b.widget.view.IconPageView;
import com.fn.b2b.widget.view.TabNavigationView;
import com.fn.b2b.widget.view.carouse.AutoCarouselPageView;
import com.fn.b2b.widget.view.carouse.CarouselPageView;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.view.ptr.FNPullToRefreshListView;
import com.fn.lib.view.ptr.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:首页-新首页
 */
public class HomeDesktopFragment extends FNBaseFragment implements View.OnClickListener, FNBaseFragment.FNFragmentSwitchListener {
    // 搜索栏布局
    private FrameLayout searchLayout;
    // 消息布局
    private ViewGroup msgLayout;
    // 消息数量
    private TextView msgNum;

    // 任务列表视图
    private FNPullToRefreshListView taskListView;
    // 任务列表
    private ListView desktopList;
    // 任务列表适配器
    private DesktopListAdapter recommendAdapter;

    // 页头视图
    private ViewGroup headerLayout;
    // banner背景布局
    private View bannerBgLayout;
    // banner
    private AutoCarouselPageView bannerView;
    // icon
    private IconPageView iconPageView;

    // 页头自定义模块布局
    private ViewGroup headerCustomLayout;
    // 页尾自定义模块布局
    private ViewGroup footerCustomLayout;

    // 分类标签列表视图
    private TabNavigationView tabNavigationView;
    // 顶部分类标签列表视图
    private TabNavigationView topTabNavigationView;

    // 热卖推荐模块
    private CustomRecommendGoodsView customRecommendGoodsView;
    // 热卖推荐
    private List<DesktopProductRecommendModel> hotRecommendDataList;

    // 加载中视图
    private View loadingView;
    // 提示信息视图
    private View loadTipsView;
    // 底部信息视图
    private View noMoreView;

    /**
     * Passed when asking for the camera permission, and checked again in
     * onRequestPermissionsResult so that only this request's result starts the scanner.
     */
    private int REQUEST_CODE_CAMERA = 101;
    /**
     * JSON text of the last config response that was applied; an identical response skips the
     * whole module rebuild.
     */
    private String cacheModule = "";
    /**
     * JSON text of the last hot-goods response that was applied; it is set to null whenever the
     * modules are rebuilt, so the new views get filled again.
     */
    private String cacheGoods = "";

    /**
     * Set when the add-to-cart popup is opened; the next onSwitch then skips one reload and clears
     * the flag.
     */
    private boolean popWindow = false;

    /**
     * Layout inflated by the base fragment, which later passes its root to exInitView.
     */
    @Override
    protected int exInitLayout() {
        return R.layout.fragment_home_desktop;
    }

    /**
     * Wires every view this fragment uses. The whole setup sits in one try block, so an exception
     * here leaves the fields after the failing line null.
     */
    @Override
    protected void exInitView(View rootView) {
        try {
            super.exInitView(rootView);

            // statusView and statusHeight are inherited fields, used below once initStatus has
            // run.
            initStatus();

            // On API 19 and up the status bar background starts fully transparent; the scroll
            // listener raises its alpha as the list scrolls.
            if (Build.VERSION.SDK_INT >= 19) {
                statusView.getBackground().setAlpha(0);
            }

            searchLayout = (FrameLayout) rootView.findViewById(R.id.searchLayout);

            msgLayout = (ViewGroup) rootView.findViewById(R.id.msgLayout);
            msgLayout.setOnClickListener(this);

            msgNum = (TextView) rootView.findViewById(R.id.msgNum);

            //任务列表
            taskListView = (FNPullToRefreshListView) rootView.findViewById(R.id.taskListView);
            // Pull-down reloads everything; pull-up, when enabled by switchRefresh, moves on to
            // the next category tab.
            taskListView.setOnRefreshListener(mOnRefreshListener);
            taskListView.setOnPullEventListener(mOnPullEventListener);
            // Only pull-down is allowed until goods arrive and switchRefresh decides whether
            // pull-up makes sense.
            taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            desktopList = taskListView.getRefreshableView();

            // Banner and icon header. The three addHeaderView calls must stay in this order,
            // because onScroll finds them by their offsets from getHeaderViewsCount (-3 banner, -2
            // custom modules, -1 tab strip).
            headerLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_desktop_header, null);
            desktopList.addHeaderView(headerLayout);

            bannerBgLayout = headerLayout.findViewById(R.id.bannerBgLayout);
            ViewGroup.LayoutParams bannerBgLP = bannerBgLayout.getLayoutParams();
            // Background sized to the status bar plus 44dp; for example, a 50px status bar at
            // density 2 gives 50 + 88 = 138px.
            bannerBgLP.height=statusHeight+DensityUtil.dip2px(44f);
            bannerBgLayout.setLayoutParams(bannerBgLP);

            bannerView = (AutoCarouselPageView) headerLayout.findViewById(R.id.bannerView);

            // The search bar starts transparent over the banner and is faded in by onScroll.
            searchLayout.getBackground().setAlpha(0);

            searchLayout.findViewById(R.id.searchView).setOnClickListener(this);
            searchLayout.findViewById(R.id.scanView).setOnClickListener(this);

            iconPageView = (IconPageView) headerLayout.findViewById(R.id.circlePageView);
            iconPageView.setOnClickListener(circlePageViewClickListener);

            // Container for config modules that come before the type 5 marker; loadModule fills it
            // and it is emptied before each rebuild.
            headerCustomLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_desktop_custom, null);
            desktopList.addHeaderView(headerCustomLayout);

            // Tab strip that scrolls with the list. Its switch type 1 is what onSwitchClick checks
            // before jumping to the goods.
            ViewGroup tabLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_desktop_classify_tab, null);
            desktopList.addHeaderView(tabLayout);
            tabNavigationView = (TabNavigationView) tabLayout.findViewById(R.id.tabListView);
            tabNavigationView.setSwitchType(1);
            tabNavigationView.setOnClickTabListener(mTabNavigationClick);
            tabNavigationView.setActiveEnlarge(true);

            // Overlay strip outside the list. It is shown once the in-list strip scrolls under the
            // search bar, so the tabs stay reachable.
            topTabNavigationView = (TabNavigationView) rootView.findViewById(R.id.topTabNavigationView);
            //设置分类标签切换样式
            topTabNavigationView.setSwitchType(2);
            topTabNavigationView.setBottomShadow(1);
            topTabNavigationView.setOnClickTabListener(mTabNavigationClick);
            topTabNavigationView.setActiveEnlarge(true);

            // Footer container for config modules listed after the type 5 marker. It is added
            // before the tooltip footer, so it sits above the hints.
            footerCustomLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_desktop_custom, null);
            desktopList.addFooterView(footerCustomLayout);

            // Footer with three hints (no more, pull for more, loading); switchRefresh and
            // onPullEvent keep exactly one or none visible.
            ViewGroup footerLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.home_tooltip_footer, null);
            noMoreView = footerLayout.findViewById(R.id.noMoreView);
            loadTipsView = footerLayout.findViewById(R.id.loadTipsView);
            loadingView = footerLayout.findViewById(R.id.loadingView);
            desktopList.addFooterView(footerLayout);
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * Reloads on resume only when this fragment is the visible one; hidden fragments reload
     * through onSwitch when they are switched to.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) { // 判断当前页面是否隐藏
            onSwitch();
        }
    }

    /**
     * Stops the banner timer while paused; onSwitch starts it again.
     */
    @Override
    public void onPause() {
        bannerView.stopAutoPlay();
        super.onPause();
    }

    /**
     * Runs when this fragment becomes visible. It ends any refresh still shown, restarts the
     * banner and reloads with the loading dialog, unless the add-to-cart popup set popWindow, in
     * which case this one reload is skipped.
     */
    @Override
    public void onSwitch() {
        try {
            taskListView.onRefreshComplete();

            bannerView.startAutoPlay();
            if (!popWindow) {
                loadData(true);
            } else {
                popWindow = false;
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * Jumps the list back to its first row, the banner header, when the caller asks for it.
     */
    public void onScrollTop() {
        if (desktopList != null) {
            desktopList.setSelection(0);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////[[ 通用函数
    //加载数据
    private void loadData(boolean firstLoad) {
        // Config first; its success handler then chains the hot-goods request. firstLoad controls
        // only the loading dialog and whether the scroll listener is installed.
        httpHomeConfig(firstLoad);
        TipsUtil.loadMegUnread(msgNum);

        // Inherited helper, called with false on each load.
        refreshTooltip(false,rootView);

        //基础数据埋点
        MDUtil.viewDesktop();
    }

    /////////////////////////////////////////////////////////////////////////////////////////]]

    ////////////////////////////////////////////////////////////////////////////////////////[[ 请求执行
    //获取首页UI配置信息请求
    private void httpHomeConfig(final boolean firstLoad) {
        // Requests the layout config for the current rt_no, sup_no and main station type. On
        // success it rebuilds the modules only if the JSON changed, then always asks for hot
        // goods. On failure or no network it hides the dialog, ends the refresh and shows the
        // network tips, whose reload repeats loadData(true).
        try {
            // The dialog opened here is not closed on config success; it stays up until the
            // hot-goods request finishes, or until one of the error paths below closes it.
            if (firstLoad) {DialogUtil.getInstance().showLoading();}
            Map<String, Object> queryMap = new HashMap<>();
            queryMap.put("rt_no", FnUtils.getRtNo());
            queryMap.put("sup_no", FnUtils.getSupNo());
            queryMap.put("station_type_main", FnUtils.getStationTypeMain());

            TaskHttpFacade.sendRequest(new GetHomeConfigHttpClient(new HttpListener() {
                @Override
                public void onSuccess(Object result) {
                    try {
                        HomeConfigModel configModel = (HomeConfigModel) result;

                        // A good response removes any earlier network-error tips.
                        hideNetworkTips();

                        taskListView.onRefreshComplete();

                        // Whole-response comparison: if the server returns the same config, no
                        // view is torn down, so scroll and tab state survive a pull-down refresh.
                        String data = GsonUtil.GsonString(configModel);
                        if (!StringUtils.equals(data, cacheModule)) {
                            cacheModule = data;
                            // The recommend view is about to be recreated, so the goods data must
                            // not count as unchanged even if the server repeats it.
                            cacheGoods = null;

                            headerCustomLayout.removeAllViews();
                            footerCustomLayout.removeAllViews();

                            // Banner, icons and tab strips are hidden before loadModule and shown
                            // again only when a module or a category list supplies data; a config
                            // without a banner leaves the banner hidden.
                            bannerView.setVisibility(View.GONE);
                            iconPageView.setVisibility(View.GONE);
                            tabNavigationView.setVisibility(View.GONE);
                            topTabNavigationView.setVisibility(View.INVISIBLE);

                            // Installed only on the first-load path; during a pull-down,
                            // onPullEvent takes the listener off and puts it back on RESET.
                            if (firstLoad) {
                                //监听滚动事件
                                desktopList.setOnScrollListener(mOnScrollListener);
                            }
                            //模块加载
                            loadModule(configModel);
                        }

                        // Runs even when the config was unchanged, so goods and tabs are refreshed
                        // on every load.
                        httpHomeHotCategoryGoods();
                    } catch (Exception e) {
                        // If the rebuild throws, the goods request is never sent, so the dialog is
                        // closed here instead.
                        DialogUtil.getInstance().hideLoading();
                        FnUtils.log(e);
                    }
                }

                @Override
                public void onFail(int errorCode, String message) {
                    try {
                        DialogUtil.getInstance().hideLoading();

                        taskListView.onRefreshComplete();

                        showNetworkTips(mTipsNetworkListener);
                    } catch (Exception e) {
                        FnUtils.log(e);
                    }
                }

                @Override
                public void noNetwork(String message) {
                    try {
                        DialogUtil.getInstance().hideLoading();

                        taskListView.onRefreshComplete();

                        showNetworkTips(mTipsNetworkListener);
                    } catch (Exception e) {
                        FnUtils.log(e);
                    }
                }
            }), queryMap);
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    //获取首页热卖推荐请求
    private void httpHomeHotCategoryGoods() {
        // Fetches hot goods for the current rt_no. It fills the recommend module and rebuilds both
        // tab strips and the adapter, but only when the response JSON differs from cacheGoods.
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("rt_no", FnUtils.getRtNo());

        TaskHttpFacade.sendRequest(new GetHomeHotCategoryGoodsHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object result) {

                // Closes the dialog left open by httpHomeConfig, on every outcome of this request.
                DialogUtil.getInstance().hideLoading();

                HomeHotCategoryGoodsModel goodsModel = (HomeHotCategoryGoodsModel) result;

                String data = GsonUtil.GsonString(goodsModel);
                if (!StringUtils.equals(data, cacheGoods)) {
                    cacheGoods = data;

                    if (goodsModel != null) {
                        //热卖推荐
                        if (goodsModel.getHot() != null) {
                            if (goodsModel.getHot() != null) {
                                CustomRecommendGoodsModel moduleData = goodsModel.getHot();
                                // Fills the recommend view only if the config created one with a
                                // type 4 module.
                                if (moduleData != null && customRecommendGoodsView != null) {
                                    customRecommendGoodsView.initView(moduleData, mActivity, mDesktopListener);
                                }
                            }
                        }

                        // Stays false when the response has no non-empty category list; the
                        // adapter then gets a placeholder instead of goods.
                        boolean init = false;
                        //分类标签
                        if (goodsModel.getCategory() != null) {
                            if (goodsModel.getCategory().size() > 0) {
                                init = true;
                                hotRecommendDataList = goodsModel.getCategory();

                                int position = 0;
                                // Keeps the user's tab only when the tab count is unchanged;
                                // otherwise it falls back to the first tab. For example, 5 tabs
                                // with index 2 active and 5 new categories keeps index 2, but 4
                                // new categories starts at 0.
                                if (hotRecommendDataList.size() == tabNavigationView.getTabs().size()) {
                                    position = tabNavigationView.getActivePosition();
                                }

                                // One tab per category, holding the category id and name; the same
                                // list drives both strips, so their indices match.
                                List<TabNavigationItem> tabList = new ArrayList<>();
                                for (DesktopProductRecommendModel desktopProductRecommendModel : hotRecommendDataList) {
                                    TabNavigationItem item = new TabNavigationItem(desktopProductRecommendModel.getCatId(), desktopProductRecommendModel.getName());
                                    tabList.add(item);
                                }

                                tabNavigationView.setShowSwitch(false);
                                tabNavigationView.setTabs(tabList);
                                tabNavigationView.setActivePosition(position);
                                tabNavigationView.initView();
                                tabNavigationView.setVisibility(View.VISIBLE);

                                topTabNavigationView.setShowSwitch(false);
                                topTabNavigationView.setTabs(tabList);
                                topTabNavigationView.setActivePosition(position);
                                topTabNavigationView.initView();

                                // The active category's goods fill the list. The adapter is
                                // created once and set on the ListView the first time; later
                                // responses only re-render it.
                                DesktopProductRecommendModel recommendModel = hotRecommendDataList.get(position);
                                if (recommendAdapter == null) {
                                    recommendAdapter = new DesktopListAdapter(mContext, mDesktopListener);
                                    recommendAdapter.renderNewList(recommendModel);
                                    desktopList.setAdapter(recommendAdapter);
                                } else {
                                    recommendAdapter.renderNewList(recommendModel);
                                }

                                // Chooses the pull modes and footer hint for the new active tab.
                                switchRefresh();
                            }
                        }

                        // No categories: a placeholder is rendered, and the adapter is created
                        // first if it does not exist yet.
                        if (!init) {
                            if (recommendAdapter == null) {
                                recommendAdapter = new DesktopListAdapter(mContext, mDesktopListener);
                                recommendAdapter.renderPlaceholder();
                                desktopList.setAdapter(recommendAdapter);
                            } else {
                                recommendAdapter.renderPlaceholder();
                            }
                        }
                    }
                }
            }


            @Override
            public void onFail(int errorCode, String message) {
                // On failure the dialog closes and the network tips appear; tabs and goods from an
                // earlier load stay as they were.
                DialogUtil.getInstance().hideLoading();

                showNetworkTips(mTipsNetworkListener);
            }

            @Override
            public void noNetwork(String message) {
                DialogUtil.getInstance().hideLoading();

                showNetworkTips(mTipsNetworkListener);
            }
        }), queryMap);
    }
    /////////////////////////////////////////////////////////////////////////////////////////]]请求执行

    /////////////////////////////////////////////////////////////////////////////////////////[[ 自定义模块
    private void loadModule(HomeConfigModel configModel) {
        // Modules are added to the header container until a type 5 module is seen; every module
        // after it goes into the footer.
        boolean header = true;
        // Only the first usable banner and the first usable icon module are applied; later ones of
        // the same type are ignored.
        boolean hasBanner = false;
        boolean hasIcon = false;
        try {
            // Walks the config in server order, so views appear in that order. Each module's
            // content is turned back into JSON and parsed into the model class for its type.
            // Unknown type codes are skipped. An exception stops the loop, but modules already
            // added stay in place.
            List<HomeConfigModuleModel> configModuleList = configModel.getList();
            for (int i = 0; i < configModuleList.size(); i++) {
                HomeConfigModuleModel configModule = configModuleList.get(i);
                String content = GsonUtil.GsonString(configModule.getContent());

                if (StringUtils.equals(configModule.getType(), "1")) {//Banner栏
                    if (!hasBanner) {
                        CustomBannerModel moduleData = GsonUtil.GsonToBean(content, CustomBannerModel.class);
                        // A banner module counts only if it parses and has an image list;
                        // otherwise a later type 1 module may still supply the banner.
                        if (moduleData != null && moduleData.getList() != null) {
                            hasBanner = true;
                            bannerView.setImageResource(moduleData.getList());
                            bannerView.setPosition(bannerView.getPosition());
                            bannerView.initView();
                            // A tapped banner image opens its URI through the app's URI router;
                            // blank URIs do nothing.
                            bannerView.setListener(new CarouselPageView.OnClickListener() {
                                @Override
                                public void onImageClick(View v, String uri) {
                                    if (StringUtils.isNotBlank(uri)) {
                                        FnUriUtil.redirectUri(uri);
                                    }
                                }
                            });

                            bannerView.startAutoPlay();

                            bannerView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (StringUtils.equals(configModule.getType(), "2")) {//ICON栏
                    if (!hasIcon) {
                        CustomDesktopIconModel moduleData = GsonUtil.GsonToBean(content, CustomDesktopIconModel.class);
                        if (moduleData != null && moduleData.getList() != null) {
                            hasIcon = true;
                            // Each icon becomes a page item built from its target URL, name and
                            // image URL; circlePageViewClickListener later reads the URL through
                            // getId.
                            List<CircularPageItem> circleList = new ArrayList<>();
                            for (CustomIconModel iconModel : moduleData.getList()) {
                                CircularPageItem item = new CircularPageItem(iconModel.getTargetUrl(), iconModel.getName(), iconModel.getImgUrl());
                                circleList.add(item);
                            }
                            iconPageView.setPosition(iconPageView.getPosition());
                            iconPageView.initView(circleList);
                            iconPageView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (StringUtils.equals(configModule.getType(), "3")) {//公告栏
                    // Notice module: its marquee lines are copied into a DesktopNoticeModel
                    // together with the icon and the upper and lower spacing lines. A missing line
                    // list gives an empty marquee, not a skipped module.
                    CustomNoticeModel moduleData = GsonUtil.GsonToBean(content, CustomNoticeModel.class);
                    if (moduleData != null) {
                        DesktopNoticeModel module = new DesktopNoticeModel();

                        List<DesktopMarqueeModel> headlines = new ArrayList<>();

                        module.setIcon(moduleData.getImgUrl());
                        module.setHeadlines(headlines);
                        if (moduleData.getList() != null) {
                            for (CustomMarqueeModel marqueeModel : moduleData.getList()) {
                                DesktopMarqueeModel desktopMarqueeModel = new DesktopMarqueeModel();
                                desktopMarqueeModel.setContent(marqueeModel.getContent());
                                desktopMarqueeModel.setContent_color(marqueeModel.getContent_color());

                                desktopMarqueeModel.setUrl(marqueeModel.getTargetUrl());
                                headlines.add(desktopMarqueeModel);
                            }
                        }

                        module.setSpacing_line_down(moduleData.getSpacing_line_down());
                        module.setSpacing_line_up(moduleData.getSpacing_line_up());

                        CustomMarqueeView customView = new CustomMarqueeView(mContext);
                        customView.initView(module);
                        addCustomView(header, customView);
                    }
                } else if (StringUtils.equals(configModule.getType(), "4")) {//热卖推荐栏
                    // Placeholder for hot goods; httpHomeHotCategoryGoods fills this view once the
                    // goods response arrives.
                    customRecommendGoodsView = new CustomRecommendGoodsView(mContext);
                    addCustomView(header, customRecommendGoodsView);
                } else if (StringUtils.equals(configModule.getType(), "5")) {//热卖推荐分类，之后的模块加到页尾
                    // The marker itself adds no view; it only switches where later modules go.
                    header = false;
                } else if (StringUtils.equals(configModule.getType(), "6")) {//一行平均分二列模块
                    CustomDoubleColumnModel moduleData = GsonUtil.GsonToBean(content, CustomDoubleColumnModel.class);
                    CustomDoubleColumnView customView = new CustomDoubleColumnView(mContext);
                    customView.initView(moduleData);
                    addCustomView(header, customView);
                } else if (StringUtils.equals(configModule.getType(), "7")) {//大图加两张小图模块
                    CustomOneAndTwoModel moduleData = GsonUtil.GsonToBean(content, CustomOneAndTwoModel.class);
                    CustomOneAndTwoView customView = new CustomOneAndTwoView(mContext);
                    customView.initView(moduleData);
                    addCustomView(header, customView);
                } else if (StringUtils.equals(configModule.getType(), "8")) {//一行平均分三列模块
                    CustomThreeColumnModel moduleData = GsonUtil.GsonToBean(content, CustomThreeColumnModel.class);
                    CustomThreeColumnView customView = new CustomThreeColumnView(mContext);
                    customView.initView(moduleData);
                    addCustomView(header, customView);
                } else if (StringUtils.equals(configModule.getType(), "9")) {//多图多列模块
                    CustomMultipleColumnModel moduleData = GsonUtil.GsonToBean(content, CustomMultipleColumnModel.class);
                    CustomMultipleColumnView customView = new CustomMultipleColumnView(mContext);
                    customView.initView(moduleData);
                    addCustomView(header, customView);
                } else if (StringUtils.equals(configModule.getType(), "10")) {//一行一列模块
                    CustomSingleColumnModel moduleData = GsonUtil.GsonToBean(content, CustomSingleColumnModel.class);
                    CustomSingleColumnView customView = new CustomSingleColumnView(mContext);
                    customView.initView(moduleData);
                    addCustomView(header, customView);
                } else if (StringUtils.equals(configModule.getType(), "11")) {//标题模块
                    CustomTitleModel moduleData = GsonUtil.GsonToBean(content, CustomTitleModel.class);
                    CustomTitleView customView = new CustomTitleView(mContext);
                    customView.initView(moduleData);
                    addCustomView(header, customView);
                } else if (StringUtils.equals(configModule.getType(), "12")) {//广告图模块
                    DesktopAdvImageModel moduleData = GsonUtil.GsonToBean(content, DesktopAdvImageModel.class);
                    CustomAdvImageView customView = new CustomAdvImageView(mContext);
                    // The second argument is true only for the last module in the config.
                    customView.initView(moduleData, i == configModuleList.size() - 1);
                    addCustomView(header, customView);
                } else if (StringUtils.equals(configModule.getType(), "13")) {//活动模块
                    CustomActivityModel moduleData = GsonUtil.GsonToBean(content, CustomActivityModel.class);
                    CustomActivityView customView = new CustomActivityView(mContext);
                    // The activity module gets the shared DesktopListener, so its goods taps and
                    // cart actions go through the same handlers as the list.
                    customView.initView(moduleData, mActivity, mDesktopListener);
                    addCustomView(header, customView);
                } else if (StringUtils.equals(configModule.getType(), "14")) {//占位模块
                    CustomPaddingModel moduleData = GsonUtil.GsonToBean(content, CustomPaddingModel.class);
                    CustomPaddingView customView = new CustomPaddingView(mContext);
                    customView.initView(moduleData);
                    addCustomView(header, customView);
                }
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * Puts a module view into the header or footer container; both containers are cleared before
     * each rebuild.
     */
    private void addCustomView(boolean isHeader, View view) {
        if (isHeader) {
            headerCustomLayout.addView(view);
        } else {
            footerCustomLayout.addView(view);
        }
    }
    /////////////////////////////////////////////////////////////////////////////////////////]] 自定义模块

    ////////////////////////////////////////////////////////////////////////////////////////[[ 下拉刷新
    //数据切换
    private void switchRefresh() {
        // Sets pull modes and footer hints for the active tab. On the last tab only pull-down is
        // allowed and "no more" is shown. On any other tab pull-up is enabled and "pull for more"
        // is shown. With no tabs, pull-up is off and every hint is hidden.
        if (tabNavigationView.getTabs() != null && tabNavigationView.getTabs().size() > 0) {
            int position = tabNavigationView.getActivePosition();
            if (position == tabNavigationView.getTabs().size() - 1) {
                taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                noMoreView.setVisibility(View.VISIBLE);
                loadTipsView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else {
                taskListView.setMode(PullToRefreshBase.Mode.BOTH);
                // The library's own pull-up labels and icon are blanked, so the footer views in
                // this layout are the only pull-up feedback.
                taskListView.getLoadingLayoutProxy(false, true).setPullLabel("");
                taskListView.getLoadingLayoutProxy(false, true).setReleaseLabel("");
                taskListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
                taskListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                noMoreView.setVisibility(View.GONE);
                loadTipsView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        } else {
            taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            loadTipsView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    //下拉刷新监听
    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        //下拉刷新
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down reloads without the loading dialog; the refresh header is the progress
            // indicator.
            loadData(false);
        }

        //上拉加载
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up does not fetch anything; it moves to the next category tab. For example,
            // with 4 categories and index 1 active, it moves to index 2. On the last tab the index
            // falls out of range and only switchRefresh runs.
            if (tabNavigationView != null) {
                int position = tabNavigationView.getActivePosition();
                position++;
                if (hotRecommendDataList.size() > position) {
                    tabNavigationView.setTabActive(position);
                    topTabNavigationView.setTabActive(position);

                    DesktopProductRecommendModel recommendModel = hotRecommendDataList.get(position);
                    recommendAdapter.renderNewList(recommendModel);

                    // Puts the first goods row just below the pinned overlays: top tab strip
                    // height plus search bar height plus status bar height.
                    desktopList.setSelectionFromTop(desktopList.getHeaderViewsCount(), topTabNavigationView.getMeasuredHeight() + searchLayout.getMeasuredHeight() + statusHeight);
                    //分类标签切换埋点
                    MDUtil.linkDesktopSwitchClassify(tabNavigationView.getTabs().get(position).getId());
                }

                switchRefresh();
            }

            // Always ends the pull-up animation, whether or not the tab changed.
            taskListView.onRefreshComplete();
        }
    };

    /**
     * While the list is pulled down, the overlays are hidden and the scroll listener is removed so
     * it cannot show them again; RESET restores both. While it is pulled up, the "pull for more"
     * hint is swapped for the loading view.
     */
    private PullToRefreshBase.OnPullEventListener mOnPullEventListener = new PullToRefreshBase.OnPullEventListener() {
        @Override
        public void onPullEvent(PullToRefreshBase refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            try {
                if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
                    if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {//下拉可刷新
                        searchLayout.setVisibility(View.INVISIBLE);
                        topTabNavigationView.setVisibility(View.INVISIBLE);
                        bannerBgLayout.setVisibility(View.INVISIBLE);
                        desktopList.setOnScrollListener(null);
                    } else if (state == PullToRefreshBase.State.RESET) {//加载完毕后回复初始状态
                        searchLayout.setVisibility(View.VISIBLE);
                        topTabNavigationView.setVisibility(View.VISIBLE);
                        bannerBgLayout.setVisibility(View.VISIBLE);
                        desktopList.setOnScrollListener(mOnScrollListener);
                    }
                } else if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
                    if (state == PullToRefreshBase.State.PULL_TO_REFRESH) {//从底往上弹起修改文字
                        loadTipsView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    } else if (state == PullToRefreshBase.State.REFRESHING) {//正在加载中修改文字
                        loadTipsView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    } else if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {//当从上往下回缩时修改文字
                        loadTipsView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }
    };
    /////////////////////////////////////////////////////////////////////////////////////////]] 下拉刷新

    ///////////////////////////////////////////////////////////////////////////////////////[[[  分类监听
    private TabNavigationView.OnClickListener mTabNavigationClick = new TabNavigationView.OnClickListener() {
        // Tab taps from either strip come here; the view's tag holds the TabNavigationItem created
        // in httpHomeHotCategoryGoods.
        @Override
        public void onTabClick(View view,int index,View parent) {
            try {
                TabNavigationItem item = (TabNavigationItem) view.getTag();
                onClick(item,index,parent);
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }

        @Override
        public void onSwitchTabClick(View view,int index,View parent) {
            try {
                TabNavigationItem item = (TabNavigationItem) view.getTag();
                onClick(item,index,parent);
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }

        // Jumps to the goods only for status 2 coming with switch type 1, the type given to the
        // in-list strip.
        @Override
        public void onSwitchClick(View view, int status,int switchType) {
            if ((status == 2) && (switchType == 1)) {
                try {
                    desktopList.setSelectionFromTop(desktopList.getHeaderViewsCount(), topTabNavigationView.getMeasuredHeight() + searchLayout.getMeasuredHeight() + statusHeight);
                } catch (Exception e) {
                    FnUtils.log(e);
                }
            }
        }

        // Syncs the strip that was not tapped, reads the active index from the in-list strip,
        // renders that category if the index is in range, then scrolls the goods under the
        // overlays and logs the tab. The index is sent to tracking one-based.
        private void onClick(TabNavigationItem item,int index,View parent) {
            try {
                if (parent != topTabNavigationView) {
                    topTabNavigationView.setTabActive(index);
                } else {
                    tabNavigationView.setTabActive(index);
                }

                int position = tabNavigationView.getActivePosition();
                if (hotRecommendDataList.size() > position) {
                    DesktopProductRecommendModel recommendModel = hotRecommendDataList.get(position);
                    recommendAdapter.renderNewList(recommendModel);
                }

                switchRefresh();

                desktopList.setSelectionFromTop(desktopList.getHeaderViewsCount(), topTabNavigationView.getMeasuredHeight() + searchLayout.getMeasuredHeight() + statusHeight);
                //分类标签点击埋点
                MDUtil.linkDesktopTab("109014", index + 1, item.getTitle());
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }
    };
    ///////////////////////////////////////////////////////////////////////////////////////]]]  分类监听

    ///////////////////////////////////////////////////////////////////////////////////////[[ 滚动监听
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        // Scroll state changes need no handling; all work happens in onScroll.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // Runs on every scroll. It fades the status bar and search bar while the banner header is
        // on top, decides whether the pinned tab strip shows, and pauses the banner when it leaves
        // the screen.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            try {
                int scrollY = ListViewUtil.getScrollY(desktopList);

                if (firstVisibleItem == 0) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        if (scrollY < statusHeight) {
                            // Alpha grows in step with scroll. For example, statusHeight 60 and
                            // scrollY 30 give 30 * 255 / 60 = 127.5, cast to 127.
                            int alpha = (int) Math.min(scrollY * 255f / statusHeight, 255f);
                            statusView.getBackground().setAlpha(alpha);
                        } else {
                            statusView.getBackground().setAlpha(255);
                        }
                    }

                    int bannerHeight = DensityUtil.dip2px(185f);
                    if (searchLayout.getMeasuredHeight() + scrollY + statusHeight < bannerHeight) {
                        // The search bar fades over the banner height left after the search bar
                        // and status bar. At density 2 the banner is 370px; with a search bar of
                        // 88 and a status bar of 50, the span is 232, so scrollY 116 gives 127.
                        int alpha = (int) Math.min(scrollY * 255f / (bannerHeight - searchLayout.getMeasuredHeight() - statusHeight), 255f);
                        searchLayout.getBackground().setAlpha(alpha);
                    } else {
                        searchLayout.getBackground().setAlpha(255);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        statusView.getBackground().setAlpha(255);
                    }
                    searchLayout.getBackground().setAlpha(255);
                }

                // Counted from the end of the header views: at or past the in-list strip the
                // overlay is always shown. For the two headers before it, the overlay is shown
                // only when the scroll plus the bars reaches the strip's top. This needs the three
                // headers added in exInitView to be the last header views, in that order.
                if (firstVisibleItem >= desktopList.getHeaderViewsCount() - 1) {
                    topTabNavigationView.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem == desktopList.getHeaderViewsCount() - 2) {
                    if (searchLayout.getMeasuredHeight() + scrollY + statusHeight >= headerCustomLayout.getMeasuredHeight()) {
                        topTabNavigationView.setVisibility(View.VISIBLE);
                    } else {
                        topTabNavigationView.setVisibility(View.INVISIBLE);
                    }
                } else if (firstVisibleItem  == desktopList.getHeaderViewsCount() - 3) {
                    if (searchLayout.getMeasuredHeight() + scrollY + statusHeight >= headerCustomLayout.getMeasuredHeight() + headerLayout.getMeasuredHeight()) {
                        topTabNavigationView.setVisibility(View.VISIBLE);
                    } else {
                        topTabNavigationView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    topTabNavigationView.setVisibility(View.INVISIBLE);
                }

                //banner图
                if (firstVisibleItem > 1 && bannerView.isRunning()) {
                    bannerView.stopAutoPlay();
                } else if (firstVisibleItem <= 1 && !bannerView.isRunning()) {
                    bannerView.startAutoPlay();
                }
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }
    };
    ///////////////////////////////////////////////////////////////////////////////////////]] 滚动监听

    private PermissionUtil.GrantedListener mScanGrantedListener = new PermissionUtil.GrantedListener() {
        @Override
        public void onGranted() {
            redirectScanActivity();
        }
    };

    /**
     * Opens the scanner; this is reached only through the permission-granted callback.
     */
    private void redirectScanActivity() {
        Intent intent = new Intent(mActivity, ScanActivity.class);
        startActivity(intent);
    }

    /**
     * Handles the search, scan and message buttons in the search bar. Scan first records tracking,
     * then asks for the camera permission, and opens the scanner only once it is granted.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        try {
            switch (v.getId()) {//搜索
                case R.id.searchView:
                    intent = new Intent(mActivity, SearchActivity.class);
                    startActivity(intent);
                    break;
                case R.id.scanView: // 扫描二维码埋点
                    MDUtil.linkDesktopScan();
                    PermissionUtil.requestPermission(this, mActivity, Manifest.permission.CAMERA, REQUEST_CODE_CAMERA, mScanGrantedListener, null);
                    break;
                case R.id.msgLayout: // 消息
                    // The message center is opened through the app's URI router, not through an
                    // explicit Intent.
                    FnUriUtil.redirectUri("fne68://messagecenter");
                    break;
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////[[ 权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Other request codes are left alone; a grant for the camera code starts the scanner
        // through mScanGrantedListener.
        if (requestCode == REQUEST_CODE_CAMERA) {
            PermissionUtil.requestPermissionsResult(grantResults, permissions, mScanGrantedListener, null);
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////]] 权限回调

    ////////////////////////////////////////////////////////////////////////////////////////[[ 点击监听
    private TipsNetworkListener mTipsNetworkListener = new TipsNetworkListener() {
        // Retry from the network tips runs a full load again, with the loading dialog.
        @Override
        public void reload() {
            loadData(true);
        }
    };

    /**
     * Shared by the adapter, the recommend module and the activity module to handle "more",
     * add-to-cart and goods-detail taps.
     */
    private DesktopListener mDesktopListener = new DesktopListener() {
        @Override
        public void showMore(DesktopProductRecommendModel model, int index) {
            try {
                // The tracking index is one-based; the list opened shows the tapped category.
                MDUtil.linkDesktopViewMore(index + 1, model.getName());

                Intent intent = new Intent(mActivity, ViewMoreGoodsListActivity.class);
                intent.putExtra("catId", model.getCatId());
                intent.putExtra("fromType", 2);
                startActivity(intent);
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }

        @Override
        public void addShoppingCart(GoodsModel model, String pageId, int index, String floorName) {
            try {
                // Marks the popup so the next onSwitch does not reload the page under it.
                popWindow = true;
                // The remark stays an empty string unless a floor name is given; then it is the
                // JSON object {"floor_name": name}.
                String remark="";
                if (StringUtils.isNotBlank(floorName)) {
                    Map<String,String> remarkMap = new HashMap<>();
                    remarkMap.put("floor_name",floorName);
                    remark = GsonUtil.GsonString(remarkMap);
                }
                ShoppingCartUtil.showPopupWindow(mActivity, model, pageId,String.valueOf(index),remark);
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }

        @Override
        public void showDetail(GoodsModel model, int index, String floorName) {
            try {
                // Tracking is recorded only when a floor name is present, but the detail screen
                // always opens, keyed by item_no.
                if (StringUtils.isNotBlank(floorName)) {
                    //商品列表点击埋点
                    MDUtil.linkDesktopGoods(index, floorName, model.getItem_no());
                }

                Intent intent = new Intent(mActivity, GoodDetailActivity.class);
                intent.putExtra("item_no", model.getItem_no());

                startActivity(intent);
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }
    };

    /**
     * Icon taps go to the URL stored in the item; an item with a blank URL does nothing and
     * records nothing.
     */
    private IconPageView.OnClickListener circlePageViewClickListener = new IconPageView.OnClickListener() {
        @Override
        public void onClick(View view, CircularPageItem item) {
            try {
                String url = item.getId();
                if (StringUtils.isNotBlank(url)) {
                    //icon点击埋点
                    MDUtil.linkDesktopIcon(item.getIndex(), item.getTitle());
                    FnUriUtil.redirectUri(url);
                }
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }
    };
    ///////////////////////////////////////////////////////////////////////////////////////]] 点击监听
}
