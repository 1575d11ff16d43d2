/*
 * Shows goods browsed by three category levels: a first-level picker layered under the title, a
 * left column of second-level tabs, and a row of third-level tabs above one goods list. loadData
 * starts a chain: second-level categories, then third-level ones (or none), then goods pages from
 * httpListViewData. Every goods page goes through one shared listener into
 * onSuccessRenderPageList. From the chosen third-level tab the list grows downward through later
 * tabs and then a bottom query, and upward through earlier tabs on pull-down. The cursor array
 * lets scrolling highlight the matching tab.
 */
package com.fn.b2b.main.classify.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNActivityManager;
import com.fn.b2b.base.FNPageBaseActivity;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetCategoryBrandInfoHttpClient;
import com.fn.b2b.http.task.GetCategoryGoodsListHttpClient;
import com.fn.b2b.http.task.GetGoodsCatFirstGradeHttpClient;
import com.fn.b2b.http.task.GetGoodsSubCatGradeHttpClient;
import com.fn.b2b.main.classify.adapter.BrandAdapter;
import com.fn.b2b.main.classify.adapter.GoodsListAdapter;
import com.fn.b2b.main.classify.adapter.GoodsListClassifyAdapter;
import com.fn.b2b.main.classify.adapter.listener.ClassifyGoodsListener;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.model.classify.ClassifyGoodsListModel;
import com.fn.b2b.model.classify.GoodsCatModel;
import com.fn.b2b.model.classify.GoodsFirstCatDataModel;
import com.fn.b2b.model.classify.GoodsFirstCatModel;
import com.fn.b2b.model.goodslist.BrandModel;
import com.fn.b2b.model.goodslist.CategoryBrandModel;
import com.fn.b2b.model.goodslist.GoodsBrandModel;
import com.fn.b2b.model.goodslist.GoodsBrandQueryModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.ShoppingCartUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.TipsUtil;
import com.fn.b2b.widget.model.LeftTabNavigationItem;
import com.fn.b2b.widget.model.TabNavigationItem;
import com.fn.b2b.widget.sideBar.SideBar;
import com.fn.b2b.widget.view.LeftTabNavigationView;
import com.fn.b2b.widget.view.TabNavigationViewForClassify;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.core.xutils.x;
import com.fn.lib.view.ptr.PullToRefreshBase;
import com.fn.lib.view.ptr.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//商品分类列表
public class ClassifyActivity extends FNPageBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in exInitBundle; EXTRA_FIRST_INDEX seeds the 1-based first-level
     * position used in the tracking string.
     */
    public static final String EXTRA_FIRST_INDEX = "firstindex";
    public static final String EXTRA_FIRST_CATE_ID = "firstcateid";
    public static final String EXTRA_FIRST_CATE_NAME = "firstcatename";
    public static final String EXTRA_SUB_CATE_ID = "subcateid";
    public static final String EXTRA_THIRD_CATE_ID = "thirdcateid";
    /**
     * Row threshold in onSuccessRenderPageList: while the adapter holds fewer rows than this and
     * loading is not finished, the next downward page is fetched at once without any scroll.
     */
    private static final int ITEM_MIN_SIZE = 10;
    private ImageView searchView;
    private ViewGroup minCarView;
    private TextView minCarNum;
    private View titleCatLayout;
    private ImageView titleCatIcon;
    private ViewGroup firstCatLayout;
    private ScrollView firstCatScroll;
    private ViewGroup firstCatList;
    private LeftTabNavigationView secondCatView;

    /**
     * The brand drawer opens only through the brand button; its lock mode is switched by the
     * drawer listener in exInitView.
     */
    protected DrawerLayout drawerLayout;
    protected View brandDrawerLayout;
    protected TextView brandSelectView;
    protected TextView salesSelectView;
    protected LinearLayout priceSelectView;
    protected RecyclerView brandRecyclerView;
    protected SideBar brandSideBar;

    protected BrandAdapter brandAdapter;
    /**
     * Flat brand list behind brandAdapter; clearQuery nulls both, so a second-level change forces
     * a fresh brand request.
     */
    protected List<BrandModel> brandList;
    protected LinearLayoutManager brandRecyclerManager;
    protected GoodsListAdapter taskAdapter;

    private TabNavigationViewForClassify thirdCatView;
    private LinearLayout queryLayout;
    private View taskListFooter;
    private GoodsListClassifyAdapter goodsListAdapter;

    /**
     * Current category selection at each level; an empty or null value means that level has
     * nothing chosen, and the request code falls back to the first tab.
     */
    private String firstCatId;
    private String secondCatId;
    private String thirdCatId;
    private String firstCatName;
    private String secondCatName;
    private String thirdCatName;

    //md标识 0不打点 1点一级 2点二级 3点三级
    private int mdCatLevel = 0;
    /**
     * 1-based positions joined into the tracking string sent by httpListViewData.
     */
    private int mdCatFirstIndex = 1;
    private int mdCatSecondIndex = 1;
    private int mdCatThirdIndex = 1;

    //排序：4按销量 2、3按价格
    protected String selectType = "4";
    /**
     * Cached first-level response; once set, reopening the first-level layer renders from it
     * without a request.
     */
    private GoodsFirstCatDataModel firstCatDataModel;
    private List<GoodsCatModel> secondCatList;
    private List<GoodsCatModel> thirdCatList;

    /**
     * Set when the add-to-cart popup is shown, so the next onResume skips one cart-count refresh
     * and clears the flag.
     */
    private boolean popWindow = false;
    /**
     * True until the first onResume runs loadData; event handlers set it again to force a full
     * reload on the next resume.
     */
    private boolean refresh = true;

    /**
     * Upward paging state: upIndex is the third-level tab being loaded above the current rows and
     * upPage counts its pages already loaded. upFinish stops pull-down loading.
     */
    int upPage = 0;
    int upIndex = -1;
    boolean upFinish = false;
    String upThirdCatId = "";
    String upThirdCatName = "";
    /**
     * Downward paging state, mirroring the up fields; after the last tab, downIndex stays on it
     * and isBottom switches to the bottom query.
     */
    int downPage = 0;
    int downIndex = -1;
    boolean downFinish = false;
    String downThirdCatId = "";
    String downThirdCatName = "";
    /**
     * Rows owned by each third-level tab (goods plus its title row), in tab order. onScroll sums
     * these to find the tab under the first visible row.
     */
    int cursor[];
    /**
     * Set by setThirdCursor and resetThirdCursor, so the next response replaces the list instead
     * of appending to it.
     */
    boolean isFirstLoad = false;
    boolean isBottom = false;
    boolean hasThirdCat = true;
    boolean isClickThirdCat = false;

    /**
     * Recomputed before each goods request: true only when the request did not come from a tab or
     * query click and no brand is selected.
     */
    public boolean IS_FIRST_QUERY = false;

    //列表重新加载
    TipsNetworkListener mFirstCatTipsNetworkListener = new TipsNetworkListener() {
        @Override
        public void reload() {
            // Retry for a failed second-level request restarts the whole chain.
            loadData();
        }
    };
    //三级分类重新加载
    TipsNetworkListener mSecondCatTipsNetworkListener = new TipsNetworkListener() {
        @Override
        public void reload() {
            // Retry for a failed third-level request reuses the current second-level selection.
            httpThirdCatList();
        }
    };
    //商品列表重新加载
    TipsNetworkListener mGoodsListTipsNetworkListener = new TipsNetworkListener() {
        @Override
        public void reload() {
            // Retry for a failed first goods page; it reuses the current up/down cursor state.
            httpListViewData(2, true);
        }
    };

    @Override
    protected int exInitLayout() {
        return R.layout.activity_classify;
    }

    @Override
    protected void exInitBundle() {
        // Any of these may be null; the category fields are only compared with StringUtils.equals,
        // so a missing value just selects the first tab.
        firstCatId = getIntent().getStringExtra(EXTRA_FIRST_CATE_ID);
        firstCatName = getIntent().getStringExtra(EXTRA_FIRST_CATE_NAME);
        secondCatId = getIntent().getStringExtra(EXTRA_SUB_CATE_ID);
        thirdCatId = getIntent().getStringExtra(EXTRA_THIRD_CATE_ID);
        mdCatFirstIndex = getIntent().getIntExtra(EXTRA_FIRST_INDEX, 1);
    }

    @Override
    protected void exInitView() {
        super.exInitView();
        this.setTitle(StringUtils.trim(firstCatName));
        setLeftView();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open; the listener unlocks it while open so
        // it can be swiped shut, then locks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        searchView = (ImageView) findViewById(R.id.searchView);
        searchView.setOnClickListener(this);
        minCarView = (ViewGroup) findViewById(R.id.minCarView);
        minCarView.setOnClickListener(this);
        minCarNum = (TextView) findViewById(R.id.minCarNum);

        titleCatLayout = findViewById(R.id.titleCatLayout);
        // The tag records whether the first-level layer is shown; onClick reads it to toggle, and
        // openLayer and closeLayer keep it in step.
        titleCatLayout.setTag("close");
        titleCatLayout.setOnClickListener(this);
        titleCatIcon = (ImageView) findViewById(R.id.titleCatIcon);
        firstCatLayout = (ViewGroup) findViewById(R.id.firstCatLayout);
        firstCatLayout.setOnClickListener(this);
        firstCatScroll = (ScrollView) findViewById(R.id.firstCatScroll);
        firstCatList = (ViewGroup) findViewById(R.id.firstCatList);

        secondCatView = (LeftTabNavigationView) findViewById(R.id.leftTabNavigationView);
        secondCatView.setOnClickTabListener(new LeftTabNavigationView.OnClickListener() {
            @Override
            public void onTabClick(View v, LeftTabNavigationItem item, int position) {
                selectedSecondCat(position);
                //选择后滑到顶部
                if (taskListView != null) {
                    taskListView.getRefreshableView().setSelection(0);
                }
            }
        });

        thirdCatView = (TabNavigationViewForClassify) findViewById(R.id.tabNavigationView);
        thirdCatView.setOnClickTabListener(new TabNavigationViewForClassify.OnClickListener() {
            @Override
            public void onTabClick(View v, int index, View parent) {
                // The tab view stores its TabNavigationItem as the clicked view's tag; without one
                // the click is ignored.
                TabNavigationItem item = (TabNavigationItem) v.getTag();
                if (item != null) {
                    thirdCatId = item.getId();
                    thirdCatName = item.getTitle();

                    // Cursor reset must happen before the request so httpListViewData pages from
                    // the clicked tab down and from the tab before it up. isClickThirdCat also
                    // lets an empty result end downward loading.
                    setThirdCursor(index);
                    isClickThirdCat = true;
                    mdCatLevel = 3;  //点击三级打点
                    mdCatThirdIndex = index + 1;
                    httpListViewData(2, true);
                    //选择后滑到顶部
                    if (taskListView != null) {
                        taskListView.getRefreshableView().setSelection(0);
                    }
                }
            }
        });

        queryLayout = (LinearLayout) findViewById(R.id.queryLayout);
        taskListView = (PullToRefreshListView) findViewById(R.id.taskListView);
        // Starts as pull-down only with blank labels; onSuccessRenderPageList later sets the mode
        // from upFinish and whether a next second-level category exists.
        taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        taskListView.getLoadingLayoutProxy(true, false).setPullLabel("");
        taskListView.getLoadingLayoutProxy(true, false).setReleaseLabel("");
        taskListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("");
        taskListView.setOnRefreshListener(mOnRefreshListener);
        taskListView.setOnPullEventListener(mOnPullEventListener);
        goodsListAdapter = new GoodsListClassifyAdapter(mContext, mClassifyGoodsListener);
        taskListView.setAdapter(goodsListAdapter);
        // The footer is inflated without a parent and added as the list footer; its inner layout
        // is shown only while a next page loads.
        View footer = LayoutInflater.from(mContext).inflate(R.layout.pull_to_refresh_footer, null, false);
        taskListFooter = footer.findViewById(R.id.footerLayout);
        taskListView.getRefreshableView().addFooterView(footer);

        taskListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Guarded by downFinish and the inherited PAGE_LOADING flag, so reaching the end
                // while a request is pending does not send a duplicate.
                if (!downFinish && !PAGE_LOADING) {  //滚到底部时继续加载下一页
                    taskListFooter.setVisibility(View.VISIBLE);
                    httpListViewData(2, false);
                }
            }
        });

        taskListView.setOnScrollListener(mOnScrollListener);

        // Kept hidden until a goods response arrives or the second-level list turns out empty.
        taskListView.setVisibility(View.GONE);

        salesSelectView = (TextView) findViewById(R.id.salesSelectView);
        salesSelectView.setOnClickListener(this);
        priceSelectView = (LinearLayout) findViewById(R.id.priceSelectView);
        priceSelectView.setOnClickListener(this);
        brandSelectView = (TextView) findViewById(R.id.brandSelectView);
        brandDrawerLayout = findViewById(R.id.brandDrawerLayout);
        TextView brandCancelView = (TextView) findViewById(R.id.brandCancelView);
        TextView brandResetView = (TextView) findViewById(R.id.brandResetView);
        TextView brandSureView = (TextView) findViewById(R.id.brandSureView);
        brandSelectView.setOnClickListener(this);
        brandCancelView.setOnClickListener(this);
        brandResetView.setOnClickListener(this);
        brandSureView.setOnClickListener(this);
        brandRecyclerView = (RecyclerView) findViewById(R.id.brandRecyclerView);
        // The layout manager is kept so side-bar touches can scroll a brand group to the top.
        brandRecyclerView.setLayoutManager(brandRecyclerManager = new LinearLayoutManager(this));
        brandSideBar = (SideBar) findViewById(R.id.brandSideBar);
        brandSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (s != null && brandAdapter != null) {
                    // getPositionForSection returns -1 when no brand starts with the touched
                    // letter, and the list then stays where it is.
                    int i = brandAdapter.getPositionForSection(s.charAt(0));
                    if (i != -1) {
                        brandRecyclerManager.scrollToPositionWithOffset(i, 0);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart button is shown only to logged-in users; it is checked on every resume because
        // login can change while the activity is hidden.
        if (FnUtils.isLogin()) {
            minCarView.setVisibility(View.VISIBLE);
        } else {
            minCarView.setVisibility(View.GONE);
        }
        // The first resume, or one after an event set refresh, rebuilds everything; later resumes
        // only refresh tooltip and cart count, except the one right after the cart popup.
        if (refresh) {
            loadData();
            refresh = false;
        } else {
            if (!popWindow) {
                refreshTooltip(false);
                //购物车数量重新加载
                TipsUtil.loadCartCount(minCarNum);
            } else {
                popWindow = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so events reach this activity
        // for its whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void loadData() {
        // Only the second level is requested here; the first-level list loads when the title is
        // tapped.
        refreshTooltip(false);
        //购物车数量重新加载
        TipsUtil.loadCartCount(minCarNum);
        httpSecondCatList();
    }

    /**
     * 一级列表
     * loadFirstCatList
     */
    private void loadFirstCatList() {
        try {
            // On a cache hit the layer is re-rendered at once with no loading dialog; the dialog
            // shows only on a cache miss.
            if (firstCatDataModel != null) {
                renderFistCatList(firstCatDataModel.getCategories());
            } else {
                DialogUtil.getInstance().showLoading();
                //参数
                Map<String, Object> uploadParamsMap = new HashMap<>();
                uploadParamsMap.put("rt_no", FnUtils.getRtNo());
                TaskHttpFacade.sendRequest(new GetGoodsCatFirstGradeHttpClient(new HttpListener() {
                    @Override
                    public void onSuccess(Object data) {
                        DialogUtil.getInstance().hideLoading();
                        firstCatDataModel = (GoodsFirstCatDataModel) data;
                        if (firstCatDataModel != null) {
                            renderFistCatList(firstCatDataModel.getCategories());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        DialogUtil.getInstance().hideLoading();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void noNetwork(String msg) {
                        DialogUtil.getInstance().hideLoading();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }), uploadParamsMap);
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * 渲染一级列表
     *
     * @param dataList
     */
    private void renderFistCatList(List<GoodsFirstCatModel> dataList) {
        // index is 1-based and activePosition stays 0 when no first-level id matches firstCatId,
        // which leaves the scroll offset at 0.
        int index = 0, activePosition = 0;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        firstCatList.removeAllViews();
        for (final GoodsFirstCatModel goodsFirstCatModel : dataList) {
            index++;
            final int tmpIndex = index;
            View convertView = mInflater.inflate(R.layout.item_classify_first_cat, firstCatList, false);
            TextView titleView = (TextView) convertView.findViewById(R.id.titleView);
            ImageView checkImage = (ImageView) convertView.findViewById(R.id.checkImage);
            if (StringUtils.equals(goodsFirstCatModel.getCate_id() + "", firstCatId)) {
                titleView.setTextColor(Color.parseColor("#d7063b"));
                checkImage.setVisibility(View.VISIBLE);
                activePosition = index;
            } else {
                titleView.setTextColor(Color.parseColor("#333333"));
                checkImage.setVisibility(View.GONE);
            }
            titleView.setText(StringUtils.trim(goodsFirstCatModel.getCate_name()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a first-level category clears the lower levels, so
                    // httpSecondCatList falls back to its first tab and the third level to its
                    // first tab.
                    firstCatId = goodsFirstCatModel.getCate_id() + "";
                    firstCatName = goodsFirstCatModel.getCate_name();
                    secondCatId = "";
                    secondCatName = "";
                    thirdCatId = "";
                    thirdCatName = "";

                    baseTitle.setText(firstCatName);
                    mdCatLevel = 1;     //点击一级打点
                    mdCatFirstIndex = tmpIndex;
                    mdCatSecondIndex = 1;
                    mdCatThirdIndex = 1;
                    httpSecondCatList();
                    closeLayer();
                }
            });
            firstCatList.addView(convertView);
        }

        // A zero spec is UNSPECIFIED with size 0, so the list measures its full natural height
        // before the scroll area is capped.
        firstCatList.measure(0, 0);
        // Height is the smaller of the content and the screen minus 190dp. Example at density 1 on
        // a 640px screen: the cap is 450px, so 20 rows of 48px show in 450px.
        final int contentHeight = Math.min(x.app().getResources().getDisplayMetrics().heightPixels - DensityUtil.dip2px(190), firstCatList.getMeasuredHeight());
        firstCatScroll.getLayoutParams().height = contentHeight;
        // Treats each row as 48dp. With the active row 12th and contentHeight 450px, scroll = 576
        // - 450 = 126px, bringing that row's bottom into view; rows within the first screen give
        // 0.
        final int scroll = Math.max(DensityUtil.dip2px(48) * activePosition - contentHeight, 0);
        firstCatScroll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs after the new height is laid out, and the listener removes itself so the
                // scroll happens once per render.
                firstCatScroll.smoothScrollTo(0, scroll);
                v.removeOnLayoutChangeListener(this);
            }
        });
        openLayer();
    }

    private void openLayer() {
        titleCatIcon.setImageResource(R.drawable.icon_up_blank);
        firstCatLayout.setVisibility(View.VISIBLE);
        titleCatLayout.setTag("open");
    }

    private void closeLayer() {
        titleCatIcon.setImageResource(R.drawable.icon_down_blank);
        firstCatLayout.setVisibility(View.GONE);
        titleCatLayout.setTag("close");
    }

    ////////////////////////////////////////   二级菜单   /////////////////////////////////////////////////
    private void httpSecondCatList() {
        try {
            // The dialog opened here stays up through the third-level and goods requests. It is
            // hidden by the goods path or by an error or empty-list branch.
            DialogUtil.getInstance().showLoading();
            //参数
            Map<String, Object> uploadParamsMap = new HashMap<>();
            uploadParamsMap.put("pid", StringUtils.trim(firstCatId));
            uploadParamsMap.put("rt_no", FnUtils.getRtNo());
            TaskHttpFacade.sendRequest(new GetGoodsSubCatGradeHttpClient(new HttpListener() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        // Clears a retry tip left by an earlier failure before rendering.
                        hideNetworkTips(R.id.pageLayout);
                        secondCatList = (List<GoodsCatModel>) data;
                        if (secondCatList != null && secondCatList.size() > 0) {
                            List<LeftTabNavigationItem> navigationItems = new ArrayList<LeftTabNavigationItem>();
                            GoodsCatModel goodsCatModel = null;
                            LeftTabNavigationItem item = null;
                            int activeIndex = 0;
                            for (int i = 0; i < secondCatList.size(); i++) {
                                goodsCatModel = secondCatList.get(i);
                                item = new LeftTabNavigationItem(goodsCatModel.getCate_name(), goodsCatModel.getCate_id());
                                navigationItems.add(item);
                                // activeIndex defaults to 0, so an id from the intent or a
                                // remembered tab is restored only when it matches a returned
                                // category.
                                if (StringUtils.equals(goodsCatModel.getCate_id(), secondCatId)) {
                                    activeIndex = i;
                                }
                            }

                            secondCatView.setItems(navigationItems);
                            secondCatView.setCurrentIndex(activeIndex);
                            //二级id
                            if (secondCatView.getItems() != null && secondCatView.getItems().size() > 0) {
                                // Reading the id back from the view normalises secondCatId to the
                                // tab actually shown, e.g. empty after a first-level click becomes
                                // the first tab's id.
                                secondCatId = secondCatView.getItems().get(secondCatView.getCurrentIndex()).getId();
                                secondCatName = secondCatView.getItems().get(secondCatView.getCurrentIndex()).getTitle();
                            } else {
                                secondCatId = "";
                                secondCatName = "";
                            }
                            secondCatView.setVisibility(View.VISIBLE);
                            secondCatView.initView();
                            httpThirdCatList();
                        } else {
                            //二级列表没内容的情况
                            DialogUtil.getInstance().hideLoading();
                            secondCatView.setVisibility(View.GONE);
                            thirdCatView.setVisibility(View.GONE);
                            // Both directions are marked finished and pull is disabled, so no
                            // goods request can follow an empty second level.
                            downFinish = true;
                            upFinish = true;
                            taskListView.setVisibility(View.VISIBLE);
                            taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            if (taskListView.getFooterLoadingView() != null) {
                                taskListView.getFooterLoadingView().setVisibility(View.GONE);
                            }
                            goodsListAdapter.renderBlank("\u62b1\u6b49,\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u5546\u54c1");
                            queryLayout.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        FnUtils.log(e);
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    try {
                        DialogUtil.getInstance().hideLoading();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        showNetworkTips(R.id.pageLayout, mFirstCatTipsNetworkListener);
                    } catch (Exception e) {
                        FnUtils.log(e);
                    }
                }

                @Override
                public void noNetwork(String msg) {
                    try {
                        DialogUtil.getInstance().hideLoading();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        showNetworkTips(R.id.pageLayout, mFirstCatTipsNetworkListener);
                    } catch (Exception e) {
                        FnUtils.log(e);
                    }
                }
            }), uploadParamsMap);
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    ////////////////////////////////////////   三级列表查询   /////////////////////////////////////////////////
    private void httpThirdCatList() {
        try {
            // Every third-level load resets sort and brand filter, so filters never carry over
            // between second-level categories.
            clearQuery();
            // Uses the tab view's current index into secondCatList, so this must run only after
            // httpSecondCatList has filled both; any failure is caught and logged.
            GoodsCatModel goodsCatModel = secondCatList.get(secondCatView.getCurrentIndex());
            // A have_child value of 1 triggers a third-level request; other values go straight to
            // goods with no third-level tabs.
            if (goodsCatModel.getHave_child() == 1) {
                DialogUtil.getInstance().showLoading();
                //参数
                Map<String, Object> uploadParamsMap = new HashMap<>();
                uploadParamsMap.put("pid", StringUtils.trim(secondCatId));
                uploadParamsMap.put("rt_no", FnUtils.getRtNo());
                TaskHttpFacade.sendRequest(new GetGoodsSubCatGradeHttpClient(new HttpListener() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            hideNetworkTips(R.id.mainLayout);
                            thirdCatList = (List<GoodsCatModel>) data;
                            // The sort and brand bar is shown now; onSuccessRenderPageList hides
                            // it again if no goods rows arrive.
                            queryLayout.setVisibility(View.VISIBLE);
                            if (thirdCatList != null && thirdCatList.size() > 0) {
                                List<TabNavigationItem> navigationItems = new ArrayList<TabNavigationItem>();
                                GoodsCatModel goodsCatModel = null;
                                int activeIndex = 0;
                                for (int i = 0; i < thirdCatList.size(); i++) {
                                    goodsCatModel = thirdCatList.get(i);
                                    navigationItems.add(new TabNavigationItem(goodsCatModel.getCate_id(), goodsCatModel.getCate_name()));
                                    if (StringUtils.equals(goodsCatModel.getCate_id(), thirdCatId)) {
                                        activeIndex = i;
                                    }
                                }
                                thirdCatView.setTabs(navigationItems);
                                thirdCatView.setActivePosition(activeIndex);
                                //三级id
                                if (thirdCatView.getTabs() != null && thirdCatView.getTabs().size() > 0) {
                                    // As for the second level, the id is read back from the tab
                                    // view so an unmatched thirdCatId becomes the first tab's.
                                    thirdCatId = thirdCatView.getTabs().get(thirdCatView.getActivePosition()).getId();
                                    thirdCatName = thirdCatView.getTabs().get(thirdCatView.getActivePosition()).getTitle();
                                } else {
                                    thirdCatId = "";
                                    thirdCatName = "";
                                }
                                thirdCatView.initView();
                                thirdCatView.setVisibility(View.VISIBLE);
                                // Sets up paging around activeIndex before the goods request; pull
                                // stays disabled until the first page decides the mode.
                                setThirdCursor(activeIndex);
                                taskListView.setMode(PullToRefreshBase.Mode.DISABLED);   //设置类型为禁用
                                hasThirdCat = true;
                                httpListViewData(2, true);
                            } else {
                                // An empty third-level list is handled like a category without
                                // children: goods are paged for the second-level id alone.
                                hasThirdCat = false;
                                resetThirdCursor();
                                httpListViewData(2, true);
                            }
                        } catch (Exception e) {
                            FnUtils.log(e);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        try {
                            DialogUtil.getInstance().hideLoading();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            showNetworkTips(R.id.mainLayout, mSecondCatTipsNetworkListener);
                        } catch (Exception e) {
                            FnUtils.log(e);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        try {
                            DialogUtil.getInstance().hideLoading();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            showNetworkTips(R.id.mainLayout, mSecondCatTipsNetworkListener);
                        } catch (Exception e) {
                            FnUtils.log(e);
                        }
                    }
                }), uploadParamsMap);
            } else {
                hasThirdCat = false;
                resetThirdCursor();
                httpListViewData(2, true);
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    /**
     * 分类商品搜索
     *
     * @param controlType    1向上加载前面的三级分类 2向下加载下一页
     * @param needShowWindow 是否显示"正在加载..."提示窗
     */
    @Override
    protected void httpListViewData(int controlType, boolean needShowWindow) {
        try {
            // A request is sent only when there is a target: an up id for an upward load, the
            // second-level id for a downward load at the bottom, or a down id whenever not at the
            // bottom. Otherwise the pending refresh, dialog and footer are closed, which ends any
            // chained loading.
            if ((controlType == 1 && StringUtils.isNotBlank(upThirdCatId))
                    || (controlType == 2 && isBottom && StringUtils.isNotBlank(secondCatId))
                    || (!isBottom && StringUtils.isNotBlank(downThirdCatId))) {
                PAGE_LOADING = true;
                if (mdCatLevel == 1 || mdCatLevel == 2 || mdCatLevel == 3) {
                    // Example: level 3 with positions 2, 1 and 4 sends "3_2_1_4". Resetting the
                    // level to 0 means only the first request after a click is tracked.
                    MDUtil.linkClassifyListTab(firstCatId, firstCatName, secondCatId, secondCatName, thirdCatId, thirdCatName, mdCatLevel + "_" + mdCatFirstIndex + "_" + mdCatSecondIndex + "_" + mdCatThirdIndex);
                    mdCatLevel = 0;
                }
                if (needShowWindow) {
                    DialogUtil.getInstance().showLoading();
                }
                IS_FIRST_QUERY = !isClickThirdCat && StringUtils.isBlank(getSelectBrand());
                //参数
                Map<String, Object> uploadParamsMap = new HashMap<>();
                if (controlType == 1) {
                    // Page counters count pages already loaded, so the request asks for the next
                    // 1-based page. The size of 10 must match the divisor used for totalPage.
                    uploadParamsMap.put("page", upPage + 1);
                    uploadParamsMap.put("page_size", 10);  //分页
                    uploadParamsMap.put("cateid", upThirdCatId);
                    uploadParamsMap.put("order_flag", "1");
                    uploadParamsMap.put("query_bottom", "0");
                } else {
                    uploadParamsMap.put("page", downPage + 1);
                    uploadParamsMap.put("page_size", 10);  //分页
                    uploadParamsMap.put("order_flag", "0");
                    // At the bottom the query moves from a third-level id to the second-level id
                    // with query_bottom "1"; upward loads always send query_bottom "0" and
                    // order_flag "1".
                    if (isBottom) {
                        uploadParamsMap.put("cateid", secondCatId);
                        uploadParamsMap.put("query_bottom", "1");
                    } else {
                        uploadParamsMap.put("cateid", downThirdCatId);
                        uploadParamsMap.put("query_bottom", "0");
                    }
                }
                uploadParamsMap.put("rt_no", FnUtils.getRtNo());
                uploadParamsMap.put("sale_order_flag", selectType);
                uploadParamsMap.put("brand_id", getSelectBrand());
                // Stores the direction in an inherited field so the shared listener knows whether
                // to bump upPage or downPage; only one direction is tracked at a time.
                CURRENT_PULL_TYPE = controlType;
                TaskHttpFacade.sendRequest(new GetCategoryGoodsListHttpClient(mHttpListener), uploadParamsMap);
            } else {
                DialogUtil.getInstance().hideLoading();
                taskListView.onRefreshComplete();
                taskListFooter.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    //数据请求回调处理
    private HttpListener mHttpListener = new HttpListener() {
        @Override
        public void onSuccess(Object data) {
            taskListFooter.setVisibility(View.INVISIBLE);
            hideNetworkTips(R.id.taskListView);
            renderSuccess(data);
        }

        @Override
        public void onFail(int errorCode, String msg) {
            taskListFooter.setVisibility(View.INVISIBLE);
            DialogUtil.getInstance().hideLoading();
            // The full-area retry tip appears only when no page has loaded yet in either
            // direction; later failures only toast, so loaded rows stay visible.
            if (upPage == 0 && downPage == 0) {
                showNetworkTips(R.id.taskListView, R.layout.layout_tooltip_network_part, mGoodsListTipsNetworkListener);
            }
            taskListView.onRefreshComplete();
            // Clearing the flag lets scroll-to-end trigger a new attempt.
            PAGE_LOADING = false;
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void noNetwork(String msg) {
            taskListFooter.setVisibility(View.INVISIBLE);
            DialogUtil.getInstance().hideLoading();
            if (upPage == 0 && downPage == 0) {
                showNetworkTips(R.id.taskListView, R.layout.layout_tooltip_network_part, mGoodsListTipsNetworkListener);
            }
            taskListView.onRefreshComplete();
            PAGE_LOADING = false;
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * renderSuccess
     * 渲染页面分页数据
     *
     * @param data
     */
    @Override
    protected void renderSuccess(Object data) {
        // The refresh and PAGE_LOADING are released before rendering, because rendering may at
        // once chain another httpListViewData call that needs PAGE_LOADING false.
        taskListView.onRefreshComplete();
        PAGE_LOADING = false;
        onSuccessRenderPageList(data);
    }

    @Override
    protected void onSuccessRenderPageList(Object data) {
        try {
            boolean isEmpty = false, isLoadNext = false, isLoadEnd = false;
            taskListView.setVisibility(View.VISIBLE);
            ClassifyGoodsListModel dataList = (ClassifyGoodsListModel) data;
            List<GoodsModel> goodsList = new ArrayList<>();
            if (dataList != null && dataList.getList() != null) {
                goodsList = dataList.getList();
            }

            //总页数向上取整
            int i = dataList.getTotal() / 10;
            totalPage = i + (dataList.getTotal() % 10 == 0 ? 0 : 1);
            //页码加一
            if (CURRENT_PULL_TYPE == 1) {
                upPage++;
                page = upPage;
            } else {
                downPage++;
                page = downPage;
            }
            int chooseIndex = -1;
            if (hasThirdCat) {
                //处理第一页第一次查询删除adapter所有内容
                if (isFirstLoad) {
                    // A fresh load sizes cursor to the current tabs and clears the adapter, so
                    // counts always line up with tab positions.
                    cursor = new int[thirdCatView.getTabs().size()];
                    goodsListAdapter.clearList();
                }
                //处理开头添加商品集合
                if (CURRENT_PULL_TYPE == 1) {
                    cursor[upIndex] += goodsList.size();
                    goodsListAdapter.addFirstList(goodsList);
                    // After rows are prepended, selecting row size + 1, 25dp from the top, moves
                    // the view down past the prepended block.
                    chooseIndex = goodsList.size() + 1;
                } else {
                    //处理中间添加商品集合
                    if (downPage == 1 && !isBottom) {
                        if (goodsList != null && goodsList.size() > 0) {
                            cursor[downIndex] += 1;
                            goodsListAdapter.addLastTitle(downThirdCatName);
                        }
                    } else if (downPage == 1 && isBottom) {
                        //处理最下一类没title的情况
                        int thirdSize = thirdCatView.getTabs().size() - 1;
                        if (cursor[thirdSize] == 0 && goodsList.size() > 0) {
                            cursor[downIndex] += 1;
                            goodsListAdapter.addLastTitle(thirdCatView.getTabs().get(thirdSize).getTitle());
                        }
                    }
                    cursor[downIndex] += goodsList.size();
                    goodsListAdapter.addLastList(goodsList);
                }

                // Ends a category. Upward: the title goes on top of its rows, then paging moves to
                // the previous tab or finishes at tab 0. Downward: paging moves to the next tab,
                // or to the bottom query after the last one.
                if (page >= totalPage) {
                    if (CURRENT_PULL_TYPE == 1) {
                        // An upward category with no pages and no goods gets no title, so it takes
                        // no rows.
                        if (totalPage <= 0 && !(goodsList != null && goodsList.size() > 0)) {
                            //最上一类没数据时不添加title
                        } else {
                            cursor[upIndex] += 1;
                            goodsListAdapter.addFirstTitle(upThirdCatName);
                        }
                        if (upIndex > 0) {
                            upIndex--;
                            //重置page
                            upPage = 0;
                            TabNavigationItem item = thirdCatView.getTabs().get(upIndex);
                            upThirdCatId = item.getId();
                            upThirdCatName = item.getTitle();
                        } else {
                            upFinish = true;
                        }
                    } else if (CURRENT_PULL_TYPE == 2) {
                        if (isBottom) {
                            downFinish = true;
                            isLoadEnd = true;
                        } else {
                            // Example with four tabs and downIndex 1: downIndex becomes 2 and
                            // paging restarts at page 1. At downIndex 3 there is no next tab, so
                            // isBottom is set.
                            if (thirdCatView.getTabs().size() > downIndex + 1) {
                                downIndex++;
                                //重置page
                                downPage = 0;
                                TabNavigationItem item = thirdCatView.getTabs().get(downIndex);
                                downThirdCatId = item.getId();
                                downThirdCatName = item.getTitle();
                            } else {
                                downPage = 0;
                                isBottom = true;
                                downThirdCatId = "";
                                downThirdCatName = "";
                            }

                            //处理没数据的情况
                            if (isClickThirdCat && !"".equals(downThirdCatId) && (goodsList == null || goodsList.size() == 0)) {
                                downFinish = true;
                            }
                        }
                    }
                }
            } else {
                //处理第一页第一次查询删除adapter所有内容
                if (isFirstLoad) {
                    goodsListAdapter.clearList();
                }
                goodsListAdapter.addLastList(goodsList);
                if (page >= totalPage) {
                    if (isBottom) {
                        downFinish = true;
                        isLoadEnd = true;
                    } else {
                        downPage = 0;
                        isBottom = true;
                    }
                }
            }

            //首次加载选中第一个
            if (isFirstLoad) {
                // A fresh load jumps to the first row; an upward load instead keeps the position
                // set from chooseIndex.
                taskListView.getRefreshableView().setSelection(0);
            } else if (chooseIndex != -1) {
                taskListView.getRefreshableView().setSelectionFromTop(chooseIndex, DensityUtil.dip2px(25));
            }

            // When downward loading ends with rows, the last second-level category shows the
            // complete marker. Any other adds pull tips and enables pull-up to the next category.
            if (isLoadEnd && goodsListAdapter.getTotal() > 0) {
                if (isLastSecondCat()) {
                    goodsListAdapter.renderComplete();
                } else {
                    isLoadNext = true;
                    goodsListAdapter.addPullTips();
                }
            }

            if (downFinish) {
                taskListFooter.setVisibility(View.GONE);
                // With no rows at all the blank message is shown and every count is zeroed.
                // onScroll then never reaches a tab, since its running total stays 0.
                if (goodsListAdapter.getTotal() == 0) {
                    isEmpty = true;
                    taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    if (taskListView.getFooterLoadingView() != null) {
                        taskListView.getFooterLoadingView().setVisibility(View.GONE);
                    }
                    goodsListAdapter.renderBlank("\u62b1\u6b49,\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u7684\u5546\u54c1");
                    if (cursor != null) {
                        for (int cursorIndex = 0; cursorIndex < cursor.length; cursorIndex++) {
                            cursor[cursorIndex] = 0;
                        }
                    }
                }
            }

            // The sort and brand bar is hidden while the list has no rows.
            if (goodsListAdapter.getTotal() == 0) {
                queryLayout.setVisibility(View.INVISIBLE);
            } else {
                queryLayout.setVisibility(View.VISIBLE);
            }

            // Mode table: empty list disables pull; with up loading finished only pull-up to the
            // next category remains, if any; otherwise pull-down is kept for earlier tabs, plus
            // pull-up when there is a next category.
            if (isEmpty) {
                taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else if (upFinish) {
                if (isLoadNext) {
                    taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    taskListView.getLoadingLayoutProxy(false, true).setPullLabel("");
                    taskListView.getLoadingLayoutProxy(false, true).setReleaseLabel("");
                    taskListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
                    taskListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                } else {
                    taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } else {
                if (isLoadNext) {
                    taskListView.setMode(PullToRefreshBase.Mode.BOTH);
                    taskListView.getLoadingLayoutProxy(false, true).setPullLabel("");
                    taskListView.getLoadingLayoutProxy(false, true).setReleaseLabel("");
                    taskListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
                    taskListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
                } else {
                    taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            goodsListAdapter.notifyDataSetChanged();
            // Reset after each render, so only the first response after a click can trigger the
            // empty-result stop above.
            isClickThirdCat = false;
            // Under 10 rows with loading still open, the next downward page is fetched at once.
            // Otherwise an empty page in an unfinished direction fetches again, skipping empty
            // tabs, and the dialog is hidden. Example: a tab with 3 goods gives 4 rows, so loading
            // continues.
            if (isEmpty || goodsListAdapter.getTotal() >= ITEM_MIN_SIZE || downFinish) {
                if ((CURRENT_PULL_TYPE == 2) && (!downFinish) && (goodsList == null || goodsList.size() == 0)) {
                    taskListFooter.setVisibility(View.VISIBLE);
                    httpListViewData(2, true);
                } else if ((CURRENT_PULL_TYPE == 1) && (!upFinish) && (goodsList == null || goodsList.size() == 0)) {
                    httpListViewData(1, true);
                }
                DialogUtil.getInstance().hideLoading();
            } else {
                httpListViewData(2, true);
            }

            if (isFirstLoad) {
                // The page view is tracked only for the first response of a new selection.
                MDUtil.viewClassifyList(firstCatId, firstCatName, secondCatId, secondCatName);
            }
            isFirstLoad = false;
        } catch (Exception e) {
            // Any exception still hides the dialog, so a bad response cannot leave the loading
            // dialog stuck.
            FnUtils.log(e);
            DialogUtil.getInstance().hideLoading();
        }
    }

    private void httpGoodsBrand() {
        // A loaded brand list is reused until clearQuery drops it, so checked brands survive
        // closing and reopening the drawer.
        if (brandAdapter != null && brandAdapter.getData() != null && brandAdapter.getData().size() != 0) {
            drawerLayout.openDrawer(brandDrawerLayout);
        } else {
            DialogUtil.getInstance().showLoading();
            //参数
            Map<String, String> uploadParamsMap = new HashMap<>();
            uploadParamsMap.put("category_id", secondCatId);
            uploadParamsMap.put("rt_no", FnUtils.getRtNo());
            TaskHttpFacade.sendRequest(new GetCategoryBrandInfoHttpClient(new HttpListener() {
                @Override
                public void onSuccess(Object data) {
                    DialogUtil.getInstance().hideLoading();
                    CategoryBrandModel categoryBrandModel = (CategoryBrandModel) data;
                    List<String> indexList = new ArrayList<>();
                    brandList = new ArrayList<>();
                    if (categoryBrandModel.getBrand_info() != null && categoryBrandModel.getBrand_info().size() > 0) {
                        for (GoodsBrandQueryModel goodsBrandQueryModel : categoryBrandModel.getBrand_info()) {
                            if (goodsBrandQueryModel.getBrand() != null) {
                                // oldLetter restarts for every letter group, so only the first
                                // brand of a group can be flagged first.
                                String oldLetter = "";
                                for (GoodsBrandModel goodsBrandModel : goodsBrandQueryModel.getBrand()) {
                                    BrandModel brandModel = new BrandModel(goodsBrandModel.getId(), goodsBrandModel.getName(), goodsBrandQueryModel.getLetter());
                                    if (StringUtils.equals(goodsBrandQueryModel.getLetter(), oldLetter)) {
                                        brandModel.setFirst(false);
                                    } else {
                                        brandModel.setFirst(true);
                                    }
                                    brandList.add(brandModel);
                                    oldLetter = goodsBrandQueryModel.getLetter();
                                }
                            }
                            // The side bar gets one letter per group in response order, including
                            // a group whose brand list is null.
                            indexList.add(goodsBrandQueryModel.getLetter());
                        }
                    }
                    String[] arrs = new String[indexList.size()];
                    brandSideBar.setIndexLetter(indexList.toArray(arrs));
                    // The side bar is 20dp per letter, capped at the recycler's measured height; 6
                    // letters give 120dp unless the list is shorter.
                    int height = DensityUtil.dip2px(20);
                    if (brandSideBar.getIndexLetter() != null && brandSideBar.getIndexLetter().length > 0) {
                        height = DensityUtil.dip2px(brandSideBar.getIndexLetter().length * 20);
                    }
                    int h = brandRecyclerView.getMeasuredHeight();
                    brandSideBar.getLayoutParams().height = Math.min(height, h);
                    brandSideBar.invalidate();
                    brandAdapter = new BrandAdapter(mContext, brandList);
                    brandRecyclerView.setAdapter(brandAdapter);
                    drawerLayout.openDrawer(brandDrawerLayout);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    DialogUtil.getInstance().hideLoading();
                }

                @Override
                public void noNetwork(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    DialogUtil.getInstance().hideLoading();
                }
            }), uploadParamsMap);
        }
    }

    /**
     * @param flag 2:销量 3:价格
     */
    protected void renderSelectView(int flag) {
        // flag 2 picks sales order, stores "4" in selectType (sent as sale_order_flag) and
        // highlights sales. flag 3 stores a price order of "2" or "3" and highlights price.
        TextView priceSelectTextView = (TextView) findViewById(R.id.priceSelectTextView);
        ImageView printSelectUpView = (ImageView) findViewById(R.id.printSelectUpView);
        ImageView printSelectDownView = (ImageView) findViewById(R.id.printSelectDownView);
        if (flag == 2) {
            selectType = "4";
            salesSelectView.setTextColor(Color.parseColor("#D7063B"));
            priceSelectTextView.setTextColor(Color.parseColor("#333333"));
            printSelectUpView.setImageResource(R.drawable.icon_up);
            printSelectDownView.setImageResource(R.drawable.icon_d);
        } else if (flag == 3) {
            if (selectType == "2") {
                selectType = "3";
                printSelectUpView.setImageResource(R.drawable.icon_up);
                printSelectDownView.setImageResource(R.drawable.icon_dr);
            } else if (selectType == "2") {
                selectType = "2";
                printSelectUpView.setImageResource(R.drawable.icon_upr);
                printSelectDownView.setImageResource(R.drawable.icon_d);
            } else {
                selectType = "2";
                printSelectUpView.setImageResource(R.drawable.icon_upr);
                printSelectDownView.setImageResource(R.drawable.icon_d);
            }
            salesSelectView.setTextColor(Color.parseColor("#333333"));
            priceSelectTextView.setTextColor(Color.parseColor("#D7063B"));
        }
    }

    protected void updateBrandQueryStyle() {
        // The brand button is highlighted when at least one brand is checked; a null list counts
        // as none.
        boolean isQuery = false;
        if (brandList != null) {
            for (BrandModel brandModel : brandList) {
                if (brandModel.isCheck()) {
                    isQuery = true;
                    break;
                }
            }
        }
        if (isQuery) {
            brandSelectView.setTextColor(Color.parseColor("#D7063B"));
        } else {
            brandSelectView.setTextColor(Color.parseColor("#333333"));
        }
    }

    protected void clearQuery() {
        // Dropping the adapter and list clears the brand filter, because getSelectBrand then
        // returns an empty string, and forces a fresh brand request.
        brandAdapter = null;
        brandList = null;
        renderSelectView(2);
        updateBrandQueryStyle();
    }

    private void queryGoodsList() {
        // Re-runs the goods query from the active third-level tab, or for the whole second level
        // when there are none. This picks up the new sort or brand choice.
        if (hasThirdCat) {
            int index = thirdCatView.getActivePosition();
            setThirdCursor(index);
        } else {
            resetThirdCursor();
        }
        isClickThirdCat = true;
        httpListViewData(2, true);
    }

    //重置cursor参数
    private void resetThirdCursor() {
        // Puts paging in single-category mode: no tabs, upward loading finished, and downward
        // paging from the second-level id at page 1.
        thirdCatView.setTabs(new ArrayList<TabNavigationItem>());
        thirdCatView.setActivePosition(0);
        thirdCatView.setVisibility(View.GONE);
        thirdCatId = "";
        thirdCatName = "";
        upPage = 0;
        upIndex = -1;
        upFinish = true;
        upThirdCatId = "";
        upThirdCatName = "";
        downPage = 0;
        downIndex = 0;
        downFinish = false;
        downThirdCatId = secondCatId;
        downThirdCatName = secondCatName;
        taskListView.setMode(PullToRefreshBase.Mode.DISABLED);
        isFirstLoad = true;
        isBottom = false;
    }

    //设置cursor参数
    private void setThirdCursor(int index) {
        // Example with tabs A, B, C and D and index 2: up starts at B (index 1), down at C. Index
        // 0 leaves upward loading finished. Both counters restart at page 1.
        List<TabNavigationItem> items = thirdCatView.getTabs();
        TabNavigationItem item = null;
        if (index == 0) {
            upPage = 0;
            upIndex = -1;
            upFinish = true;
            upThirdCatId = "";
            upThirdCatName = "";
        } else if (index > 0) {
            upPage = 0;
            upIndex = index - 1;
            upFinish = false;
            item = items.get(upIndex);
            upThirdCatId = item.getId();
            upThirdCatName = item.getTitle();
        }
        downPage = 0;
        downIndex = index;
        item = items.get(downIndex);
        downFinish = false;
        downThirdCatId = item.getId();
        downThirdCatName = item.getTitle();
        isFirstLoad = true;
        isBottom = false;
    }

    //获取选择品牌字符串
    private String getSelectBrand() {
        // Comma-joined ids of checked brands, e.g. ids 12 and 35 give "12,35"; with none checked
        // it returns an empty string.
        StringBuffer sb = new StringBuffer();
        if (brandList != null) {
            for (BrandModel brandModel : brandList) {
                if (brandModel.isCheck()) {
                    sb.append(brandModel.getId()).append(",");
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 是否最后一个二级分类
     */
    private boolean isLastSecondCat() {
        // False for an empty or null tab list; otherwise true when the current index is the last
        // one or beyond.
        boolean flag = false;
        int index = secondCatView.getCurrentIndex();
        List<LeftTabNavigationItem> items = secondCatView.getItems();
        if (items != null && items.size() > 0 && index >= items.size() - 1) {
            flag = true;
        }
        return flag;
    }

    //点击二级
    private void selectedSecondCat(int position) {
        // The bounds check ignores positions past the tab list. A valid one clears the third
        // level, logs a level-2 click and reloads from the third level down.
        if (secondCatView.getItems() != null && secondCatView.getItems().size() > position) {
            LeftTabNavigationItem item = secondCatView.getItems().get(position);
            secondCatId = item.getId();
            secondCatName = item.getTitle();
            thirdCatId = "";
            thirdCatName = "";
            mdCatLevel = 2;  //点击二级打点
            mdCatSecondIndex = position + 1;
            mdCatThirdIndex = 1;
            httpThirdCatList();
        }
    }

    AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            try {
                if (hasThirdCat) {
                    // Example with cursor {3, 5, 0} and first visible row 4: tab 0 totals 3 and 3
                    // < 3 fails; tab 1 totals 8 and 3 < 8, so tab 1 is highlighted. Row 0 is
                    // treated as row 1.
                    int selectPosition = firstVisibleItem == 0 ? 1 : firstVisibleItem;
                    int itemsIndex = 0;
                    for (int i = 0; i < cursor.length; i++) {
                        int size = cursor[i];
                        if (size >= 0) {
                            itemsIndex += size;
                        }
                        if (selectPosition - 1 < itemsIndex) {
                            if (itemsIndex > 0) {
                                if (thirdCatView.getTabs().size() > 0) {
                                    thirdCatView.setTabActive(Math.min(i, thirdCatView.getTabs().size() - 1));
                                }
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }
    };

    protected PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down loads the previous tab's rows upward; when nothing is left,
            // httpListViewData just ends the refresh.
            httpListViewData(1, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up moves to the next second-level tab, selecting it in the view first, then
            // reloads. The refresh ends at once because the new list replaces the old.
            int currentIndex = secondCatView.getCurrentIndex() + 1;
            if (secondCatView.getItems() != null && secondCatView.getItems().size() > currentIndex) {
                secondCatView.setCurrentIndex(currentIndex);
                selectedSecondCat(currentIndex);
            }
            taskListView.onRefreshComplete();
        }
    };

    private PullToRefreshBase.OnPullEventListener<ListView> mOnPullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            try {
                // While a pull from the end is refreshing, the adapter shows its loading tips in
                // place of the pull tips.
                if (direction == PullToRefreshBase.Mode.PULL_FROM_END && state != PullToRefreshBase.State.PULL_TO_REFRESH) {
                    if (state == PullToRefreshBase.State.REFRESHING) {
                        goodsListAdapter.showLoadingTips();
                    } else if (state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {

                    }
                }
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }
    };

    /**
     * 事件listener
     */
    private ClassifyGoodsListener mClassifyGoodsListener = new ClassifyGoodsListener() {

        @Override
        public void addShoppingCart(GoodsModel goodsModel) {
            try {
                // Flagged before the popup opens, so the next onResume skips one cart refresh.
                popWindow = true;
                ShoppingCartUtil.showPopupWindow(mActivity, goodsModel, "15");
            } catch (Exception e) {
                FnUtils.log(e);
            }
        }

        @Override
        public void showDetail(GoodsModel goodsModel) {
            // The detail page receives only the goods item_no.
            Intent intent = new Intent(mActivity, GoodDetailActivity.class);
            intent.putExtra("item_no", goodsModel.getItem_no());
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleCatLayout:
                // The tag toggles the first-level layer: closed loads or renders it, open closes
                // it.
                String tag = (String) v.getTag();
                if ("close".equals(tag)) {
                    loadFirstCatList();
                } else {
                    closeLayer();
                }
                break;
            case R.id.searchView:
                Intent intent = new Intent(mActivity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.minCarView:
                // The cart opens through the app's URI redirect, not a direct intent.
                FnUriUtil.redirectUri("fne68://shoppingcart");
                break;
            case R.id.salesSelectView:
                renderSelectView(2);
                queryGoodsList();
                break;
            case R.id.priceSelectView:
                renderSelectView(3);
                queryGoodsList();
                break;
            case R.id.brandSelectView:
                httpGoodsBrand();
                break;
            case R.id.firstCatLayout:
                closeLayer();
                break;
            case R.id.brandCancelView:
                drawerLayout.closeDrawer(brandDrawerLayout);
                break;
            case R.id.brandResetView:
                if (brandList != null) {
                    for (BrandModel brandModel : brandList) {
                        brandModel.setCheck(false);
                    }
                }
                // Reset only unchecks brands; the goods query is rerun when the sure button is
                // pressed.
                brandAdapter.notifyDataSetChanged();
                break;
            case R.id.brandSureView:
                // After closing the drawer, the query reruns with the checked brands, and then the
                // brand button's highlight is updated.
                drawerLayout.closeDrawer(brandDrawerLayout);
                queryGoodsList();
                updateBrandQueryStyle();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (event != null) {
            // Type 3 carries an Integer cart total for the badge. Type 6 defers a full reload to
            // the next resume. Type 7 reloads now when this activity is current, else defers it.
            if (event.getType() == 3) {
                int total = (Integer) event.getData();
                TipsUtil.showTipsNum(total, minCarNum);
            } else if (event.getType() == 6) {
                refresh = true;
            } else if (event.getType() == 7) {
                if (FNActivityManager.getInstance().getCurrentActivity() == this) {
                    refreshTooltip = true;
                    loadData();
                } else {
                    refreshTooltip = true;
                    refresh = true;
                }
            }
        }
    }

    @Override
    protected boolean isBackHome() {
        return true;
    }
}
