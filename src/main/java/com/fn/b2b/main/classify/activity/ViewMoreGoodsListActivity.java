/*
 * Shows a goods list for one top-level category, with a strip of top-level category tabs and a
 * grid of second-level categories above a pull-to-refresh list. At startup showFirstCategory loads
 * the tabs, selects the one matching the intent's catId, then calls showListViewAndSecondCat. That
 * method requests products for the current cateidBundel/catelevelBundel pair. On a level "1"
 * response, the returned categories fill the grid and the pair moves to the first subcategory at
 * level "2". Tab clicks, subcategory clicks, pull-to-refresh, the network retry tip and type-6
 * events all go through that request, while touch and scroll handlers show or hide the grid and
 * the return-to-top button.
 */
package com.fn.b2b.main.classify.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fn.b2b.R;
import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.base.listener.TipsNetworkListener;
import com.fn.b2b.http.TaskHttpFacade;
import com.fn.b2b.http.listener.HttpListener;
import com.fn.b2b.http.task.GetHomeMoreTopCategoryHttpClient;
import com.fn.b2b.http.task.GetHotRecommendProductHttpClient;
import com.fn.b2b.main.classify.adapter.GoodsListAdapter;
import com.fn.b2b.main.classify.adapter.SecondClassifyAdapter;
import com.fn.b2b.main.classify.adapter.listener.ClassifyGoodsListener;
import com.fn.b2b.main.classify.adapter.listener.SecondClassifyListener;
import com.fn.b2b.main.common.other.UserStatusTopTip;
import com.fn.b2b.main.purchase.activity.CartActivity;
import com.fn.b2b.main.purchase.activity.GoodDetailActivity;
import com.fn.b2b.model.EventCenter;
import com.fn.b2b.model.MdModel;
import com.fn.b2b.model.desktop.DesktopProductRecommendModel;
import com.fn.b2b.model.goodslist.CategoryModel;
import com.fn.b2b.model.goodslist.HotRecommendProductModel;
import com.fn.b2b.model.item.GoodsModel;
import com.fn.b2b.utils.DialogUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GsonUtil;
import com.fn.b2b.utils.ListViewUtil;
import com.fn.b2b.utils.ShoppingCartUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.utils.TipsUtil;
import com.fn.b2b.widget.model.TabNavigationItem;
import com.fn.b2b.widget.view.TabNavigationView;
import com.fn.lib.view.ptr.PullToRefreshBase;
import com.fn.lib.view.ptr.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewMoreGoodsListActivity extends FNBaseActivity implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, View.OnTouchListener {
    /**
     * Pull-to-refresh wrapper; actualListView is its inner ListView, which holds taskAdapter and
     * receives the touch and scroll listeners.
     */
    private PullToRefreshListView taskListView;
    private ListView actualListView;
    private GoodsListAdapter taskAdapter;


    private GridView gridview;
    private SecondClassifyAdapter secondClassifyAdapter;//二级分类
    /**
     * cateidBundel and catelevelBundel together choose what the product request asks for: level
     * "1" is a top-level tab, "2" a subcategory. showSecondClassify moves a level-1 pair to its
     * first subcategory.
     */
    private String cateidBundel;
    private String catelevelBundel;
    /**
     * Read from the intent with default 1 and copied as "fromtype" into every tracking remark and
     * into the add-to-cart popup remark.
     */
    private int fromType;

    //搜索
    private ImageView searchBtn;

    //左右滑动
    private TabNavigationView topTabNavigationView;

    //埋点用内容
    private int tab_level1_index = 0;
    /**
     * Tracking state with 1-based indices: level-1 values come from the initial tab or a tab
     * click, level-2 values from the first returned subcategory or a subcategory click.
     */
    private String tab_level1_id = "";
    private String tab_level1_name = "";
    private int tab_level2_index = 0;
    private String tab_level2_id = "";
    private String tab_level2_name = "";

    //分页参数
    protected int totalPage = 0;

    /**
     * Retry hook for the network error tip; it reloads the current pair as a non-tab load, so no
     * tab-click tracking record is sent.
     */
    private TipsNetworkListener mTipsNetworkListener = new TipsNetworkListener() {

        @Override
        public void reload() {
            showListViewAndSecondCat(false, "");
        }
    };


    AbsListView.OnScrollListener listViewScrollListener = new AbsListView.OnScrollListener() {

        // Last first-visible index and scroll offset, kept so the page tip is only updated when
        // the list position actually changes.
        private int tipsScrollIndex = 0;
        private int tipsScrollY = 0;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Page tips run only after a load that found products (totalPage nonzero) and once
            // initPageTipsView has set tipsView; totalPage is passed for both page arguments.
            if (totalPage != 0 && tipsView != null && view instanceof ListView) {
                int scrollY = ListViewUtil.getScrollY((ListView) view);
                if (firstVisibleItem != tipsScrollIndex || tipsScrollY != scrollY) {
                    ListViewUtil.onPageScroll((ListView) view, tipsView, totalPage, totalPage);
                    tipsScrollIndex = firstVisibleItem;
                    tipsScrollY = scrollY;
                }
            }
            // Runs on every scroll callback, handing tipsHandler and a 200 delay to
            // ListViewUtil.onPageStop; TipsHandler hides tipsView when it gets a message with what
            // 1.
            ListViewUtil.onPageStop(tipsHandler, 200);
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int topRowVerticalPosition;
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // When scrolling stops exactly at the top (first row at position 0 with its
                    // top at 0), the return-to-top button is hidden; an empty list has no child 0
                    // and counts as the top.
                    int firstItem = actualListView.getFirstVisiblePosition();
                    View s = actualListView.getChildAt(0);
                    topRowVerticalPosition = (s == null) ? 0 : s.getTop();
                    if (firstItem == 0 && topRowVerticalPosition == 0)//静止
                    {
                        if (returnTopView.getVisibility() == View.VISIBLE) {
                            returnTopView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Both tab click paths do the same work: take the tab's id as a level-1 category, highlight
     * the tab, and reload with isClickFirstCat true so the tab tracking record is sent after the
     * response.
     */
    TabNavigationView.OnClickListener tabNavigationClick =
            new TabNavigationView.OnClickListener() {
                @Override
                public void onTabClick(View v, int index, View view) {
                    TabNavigationItem item = (TabNavigationItem) v.getTag();
                    cateidBundel = item.getId().toString();
                    catelevelBundel = "1";
                    topTabNavigationView.setTabActive(index);
                    showListViewAndSecondCat(true, getPosition(item, index, view));
                }

                public void onSwitchClick(View v, int index, int arg2) {

                }

                @Override
                public void onSwitchTabClick(View v, int index, View view) {
                    TabNavigationItem item = (TabNavigationItem) v.getTag();
                    cateidBundel = item.getId().toString();
                    catelevelBundel = "1";
                    topTabNavigationView.setTabActive(index);
                    showListViewAndSecondCat(true, getPosition(item, index, view));
                }

                // Updates the level-1 tracking fields and builds the position string
                // "1_<tab>_<sub>"; for example, the third tab (index 2) with a non-blank id gives
                // tab_level1_index 3 and "1_3_1". A blank id leaves tab_level2_index at its
                // previous value.
                private String getPosition(TabNavigationItem item, int index, View view) {
                    tab_level1_index = index + 1;
                    tab_level1_id = item.getId().toString();
                    tab_level1_name = item.getTitle();
                    if (StringUtils.isNotBlank(tab_level1_id)) {
                        tab_level2_index = 1;
                    }
                    String position = 1 + "_" + tab_level1_index + "_" + tab_level2_index;
                    return position;
                }
            };

    /**
     * Callbacks for list items: add-to-cart opens the cart popup with fromtype in its remark JSON,
     * and showDetail opens GoodDetailActivity keyed by the item's item_no.
     */
    private ClassifyGoodsListener classifyGoodsListener = new ClassifyGoodsListener() {
        @Override
        public void addShoppingCart(GoodsModel goodsBean) {
            Map<String, Object> remark = new HashMap<String, Object>();
            remark.put("fromtype", fromType);
            ShoppingCartUtil.showPopupWindow(mActivity, goodsBean, "13", "", GsonUtil.GsonString(remark));
        }

        @Override
        public void showDetail(GoodsModel goodsBean) {
            Intent intent = new Intent(mActivity, GoodDetailActivity.class);
            intent.putExtra("item_no", goodsBean.getItem_no());
            startActivity(intent);
        }
    };

    /**
     * 第二列类型点击
     */
    SecondClassifyListener secondClassifyListener = new SecondClassifyListener() {
        @Override
        public void clickSecondClassify(int index, CategoryModel catmodel) {
            // Type 1 is an ordinary subcategory; types 2 and 3 are the two states of the
            // expand/collapse button appended by showSecondClassify. btnType is read before the
            // loop flips the button's type. Clicking a type-2 button turns it into 3 and expands
            // with refresh(2); the next click turns it back to 2 and collapses with refresh(3).
            int btnType = catmodel.getType();
            if (secondCats != null) {
                for (int i = 0; i < secondCats.size(); i++) {
                    CategoryModel catModel = secondCats.get(i);
                    // For a plain category click, only the type-1 entry whose catId matches is
                    // marked selected. For a button click, every entry of type 2 or 3 has its type
                    // swapped.
                    if (!catmodel.isButton() && catModel.getType() == 1) {

                        if (catModel.getCatId().equals(catmodel.getCatId())) {
                            catModel.setSelected(true);
                        } else {
                            catModel.setSelected(false);
                        }
                    } else if (catmodel.isButton()) {
                        if (catModel.getType() == 2) {
                            catModel.setType(3);
                        } else if (catModel.getType() == 3) {
                            catModel.setType(2);
                        }
                    }
                }
            }
            // An ordinary subcategory becomes the level-2 target and the list reloads. Because the
            // level is no longer "1", the response does not rebuild the grid. The tracking record
            // is sent right away with "2_<tab>_<sub>", e.g. the fourth subcategory under the
            // second tab gives "2_2_4".
            if (btnType == 1) {
                cateidBundel = catmodel.getCatId();
                catelevelBundel = "2";
                // With type 1, refreshSelectSecondClassify keeps the adapter's current list and
                // only redraws it, so the new selection flags show.
                refreshSelectSecondClassify(1);

                showListViewAndSecondCat(false, "");

                tab_level2_index = index + 1;
                tab_level2_id = catmodel.getCatId();
                tab_level2_name = catmodel.getName();
                String position = 2 + "_" + tab_level1_index + "_" + tab_level2_index;
                clickTabMD(position);
            } else if (btnType == 2) {
                refreshSelectSecondClassify(2);
            } else if (btnType == 3) {
                refreshSelectSecondClassify(3);
            }
        }
    };

    //是否滑动到顶部
    private ImageView returnTopView;

    //购物车
    private FrameLayout minCarView;
    private TextView minCarNum;

    /**
     * Set in initPageTipsView at the end of exInitView; the scroll listener and TipsHandler check
     * tipsView for null before using it.
     */
    protected TextView tipsView;
    protected Handler tipsHandler;

    @Override
    protected int exInitLayout() {
        return R.layout.activity_view_more_goods_list;
    }

    @Override
    protected void exInitBundle() {
        // The first load starts at level 1 with the intent's catId. A missing extra is replaced so
        // showFirstCategory's equals call has a receiver; if no tab id matches, the first tab is
        // selected.
        catelevelBundel = "1";
        cateidBundel = getIntent().getStringExtra("catId");
        if (null == cateidBundel) {
            cateidBundel = "";
        }
        fromType = getIntent().getIntExtra("fromType", 1);
    }


    @Override
    protected void exInitView() {
        setTitle("查看更多");
        setLeftView();
        searchBtn = (ImageView) findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(this);
        gridview = (GridView) findViewById(R.id.gridView);
        // A ColorDrawable with color 0 is fully transparent, so grid cells show no selector
        // highlight when pressed.
        gridview.setSelector(new ColorDrawable(0));

        returnTopView = (ImageView) findViewById(R.id.returnTopView);
        returnTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTop();
            }
        });

        //购物车相关
        minCarNum = (TextView) findViewById(R.id.minCarNum);
        minCarView = (FrameLayout) findViewById(R.id.minCarView);
        minCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewMoreGoodsListActivity.this, CartActivity.class);
                startActivity(intent);
            }
        });

        taskListView = (PullToRefreshListView) findViewById(R.id.taskListView);
        taskListView.setOnRefreshListener(this);
        // Only pull-down refresh is enabled; each refresh reloads the whole list for the current
        // pair, with no load-more.
        taskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        actualListView = taskListView.getRefreshableView();

        taskAdapter = new GoodsListAdapter(mContext, classifyGoodsListener);
        actualListView.setAdapter(taskAdapter);
        // The touch listener returns false, so the list still scrolls normally while the grid and
        // return-to-top button are toggled.
        actualListView.setOnTouchListener(this);
        actualListView.setOnScrollListener(listViewScrollListener);


        topTabNavigationView = (TabNavigationView) findViewById(R.id.firstScrollLayout);
        topTabNavigationView.setShowSwitch(false);
        topTabNavigationView.setSwitchType(1);
        topTabNavigationView.setOnClickTabListener(tabNavigationClick);

        // The first network request; products are requested only after the tab list arrives.
        showFirstCategory(cateidBundel);

        initListPageTips(R.id.taskListView);
        initPageTipsView();

    }

    protected void initPageTipsView() {
        tipsView = (TextView) findViewById(R.id.pageTipsView);
        // Bound to the main looper so that hiding tipsView happens on the UI thread.
        tipsHandler = new TipsHandler(Looper.getMainLooper());
    }

    private class TipsHandler extends Handler {
        public TipsHandler(Looper i_looper) {
            super(i_looper);
        }

        @Override
        public void handleMessage(Message i_msg) {
            super.handleMessage(i_msg);
            if (i_msg.what == 1 && tipsView != null && tipsView != null
                    && tipsView.getVisibility() != View.GONE) {
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 注册
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 2 解绑
        EventBus.getDefault().unregister(this);

    }

    /**
     * Acts only when the list has rows: it jumps to the first row, hides the button and re-shows
     * the grid if it was hidden and subcategories exist. Called after every successful load.
     */
    private void toTop() {
        if (null != taskAdapter && taskAdapter.getCount() > 0) {
            actualListView.setSelection(0);
            returnTopView.setVisibility(View.GONE);
            if (gridview.getVisibility() == View.GONE && null != secondCats && secondCats.size() > 0) {
                gridview.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends a tab-click tracking record; callers must update the tab_level fields first, since
     * they are read at call time.
     */
    private void clickTabMD(String position) {
        Map<String, Object> remark = new HashMap<String, Object>();
        remark.put("fromtype", fromType);
        remark.put("tab_level1_id", tab_level1_id);
        remark.put("tab_level1_name", tab_level1_name);
        remark.put("tab_level2_id", tab_level2_id);
        remark.put("tab_level2_name", tab_level2_name);
        MdModel mdModel = new MdModel("2", "13",
                "103005", position, "", GsonUtil.GsonString(remark));
        TaskHttpFacade.sendMD(mdModel);
    }

    @Override
    protected void exInitAfter() {

    }

    /**
     * Refreshes the user status tip, and shows the cart badge with a fresh count only when
     * FnUtils.showPriceAndCart allows prices and cart.
     */
    private void checkAccountStatus() {
        UserStatusTopTip.get(mActivity).httpGetUserStatusInfo();
        if (FnUtils.showPriceAndCart()) {
            httpGetCartCount();
            minCarView.setVisibility(View.VISIBLE);
        } else {
            minCarView.setVisibility(View.GONE);
        }

    }

    public void networkReload() {

    }

    protected void httpGetCartCount() {
        TipsUtil.loadCartCount(minCarNum);

    }

    /**
     * 接口请求获取二级分类以及商品列表
     */
    private void showListViewAndSecondCat(final boolean isClickFirstCat, final String position) {
        try {
            // The loading dialog shown here is hidden in each of the three callbacks.
            DialogUtil.getInstance().showLoading();
            returnTopView.setVisibility(View.GONE);


            Map<String, Object> queryMap = new HashMap<String, Object>();

            // The request carries the current category pair plus the rt_no from FnUtils.
            queryMap.put("catId", cateidBundel);
            queryMap.put("level", catelevelBundel);
            queryMap.put("rt_no", FnUtils.getRtNo());

            TaskHttpFacade.sendRequest(new GetHotRecommendProductHttpClient(new HttpListener() {
                @Override
                public void onSuccess(Object result) {
                    DialogUtil.getInstance().hideLoading();
                    hideNetworkTips();
                    HotRecommendProductModel bean = (HotRecommendProductModel) result;
                    if (bean.getProductList() != null && bean.getProductList().size() > 0) {
                        taskAdapter.renderList(bean.getProductList());
                        taskAdapter.renderComplete();
                        // totalPage is the count of 10-item pages rounded up: 23 products give 2 +
                        // 1 = 3, and 20 give 2 + 0 = 2.
                        totalPage = new Integer(bean.getProductList().size() / 10) + (bean.getProductList().size() % 10 == 0 ? 0 : 1);

                    } else {
                        // A null or empty product list shows the blank message and sets totalPage
                        // to 0, which turns off page tips.
                        taskAdapter.renderBlank("抱歉,没有找到对应的商品");
                        totalPage = 0;
                    }
                    taskListView.onRefreshComplete();


                    // Checked after the response. When categories exist, showSecondClassify
                    // switches the level to "2", so only the first load after choosing a tab
                    // builds the grid. With no categories the level stays "1", and a refresh asks
                    // for the top-level category again.
                    if ("1".equals(catelevelBundel)) {
                        //一级目录
                        showSecondClassify(bean);
                        secondCats = bean.getCategoryList();
                        if (null != secondCats && secondCats.size() > 0) {
                            // Level-2 tracking defaults to the first subcategory, the same entry
                            // that showSecondClassify preselects.
                            tab_level2_id = secondCats.get(0).getCatId();
                            tab_level2_name = secondCats.get(0).getName();
                        } else {
                            tab_level2_id = "";
                            tab_level2_name = "";
                        }
                        // The tab-click record is sent only on success and after the level-2
                        // fields are set, so it names the default subcategory.
                        if (isClickFirstCat) {
                            clickTabMD(position);
                        }
                    }

                    toTop();

                    //请求用户状态
                    checkAccountStatus();

                    if (gridview.getVisibility() == View.GONE && null != secondCats && secondCats.size() > 0) {
                        gridview.setVisibility(View.VISIBLE);
                    }
                    //trace md
                    Map<String, Object> remark = new HashMap<String, Object>();
                    remark.put("fromtype", fromType);
                    remark.put("tab_level1_id", tab_level1_id);
                    remark.put("tab_level1_name", tab_level1_name);
                    remark.put("tab_level2_id", tab_level2_id);
                    remark.put("tab_level2_name", tab_level2_name);

                    // A page-view record is sent on every successful load, including
                    // pull-to-refresh and reloads.
                    TaskHttpFacade.sendMD(new MdModel("1", "13", "103018",
                            "", "", GsonUtil.GsonString(remark)));
                }

                @Override
                public void onFail(int errorCode, String errorStr) {
                    DialogUtil.getInstance().hideLoading();
                    Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
                    if (taskListView != null) {
                        taskListView.onRefreshComplete();
                    }
                    //请求用户状态
                    checkAccountStatus();
                    showNetworkTips(mTipsNetworkListener);
                }

                @Override
                public void noNetwork(String errorStr) {
                    DialogUtil.getInstance().hideLoading();
                    Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
                    if (taskListView != null) {
                        taskListView.onRefreshComplete();
                    }
                    showNetworkTips(mTipsNetworkListener);
                }
            }), queryMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取一级分类
     */
    private void showFirstCategory(String cateId) {
        // The tab request takes no parameters.
        Map<String, Object> queryMap = new HashMap<String, Object>();
        TaskHttpFacade.sendRequest(new GetHomeMoreTopCategoryHttpClient(new HttpListener() {
            @Override
            public void onSuccess(Object result) {
                // Builds the tab items and finds the index of the tab whose catId, as a string,
                // equals cateId; a later match overwrites an earlier one, and the default is 0.
                List<DesktopProductRecommendModel> lists = (List<DesktopProductRecommendModel>) result;
                int currentPosition = 0;
                List<TabNavigationItem> itemDatas = new ArrayList<TabNavigationItem>();
                for (int i = 0; i < lists.size(); i++) {
                    DesktopProductRecommendModel item = lists.get(i);
                    itemDatas.add(new TabNavigationItem(item.getCatId(), item.getName()));
                    if (cateId.equals(String.valueOf(item.getCatId()))) {
                        currentPosition = i;
                    }
                }
                topTabNavigationView.setTabs(itemDatas);
                topTabNavigationView.initView();
                topTabNavigationView.setTabActive(currentPosition);

                // Level-1 tracking fields are set only when at least one tab exists.
                if (lists.size() > 0) {
                    tab_level1_index = currentPosition + 1;
                    tab_level1_id = lists.get(currentPosition).getCatId();
                    tab_level1_name = lists.get(currentPosition).getName();
                }

                // Products load only after the tabs succeed; if the tab request fails, the user
                // gets only a toast and no product request is made.
                showListViewAndSecondCat(false, "");
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void noNetwork(String errorStr) {
                Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
            }
        }), queryMap);
    }


    /**
     * The category list from the last level-1 response, including the appended button entry when
     * there are more than eight; the grid adapter always gets a separate list built from it.
     */
    private List<CategoryModel> secondCats;

    /***
     * 二级分类
     */
    private void showSecondClassify(HotRecommendProductModel hrpModel) {
        // More than eight categories get a type-2 button appended, and the grid first shows the
        // first seven plus the button. For example, 12 categories become 13 entries, with 8 cells
        // collapsed and all 13 expanded.
        secondCats = hrpModel.getCategoryList();
        if (secondCats != null && secondCats.size() > 0) {
            // The first subcategory is preselected and becomes the target pair, so the next
            // refresh loads it at level 2.
            cateidBundel = secondCats.get(0).getCatId();
            catelevelBundel = "2";
            secondCats.get(0).setSelected(true);
            if (secondCats.size() > 8) {
                CategoryModel cat = new CategoryModel();
                cat.setButton(true);
                cat.setType(2);
                secondCats.add(cat);
            }
            secondClassifyAdapter = new SecondClassifyAdapter(mContext, secondClassifyListener);
            List<CategoryModel> subCatModels = new ArrayList<CategoryModel>();
            if (secondCats.size() > 8) {
                subCatModels.addAll(secondCats.subList(0, 7));
                subCatModels.add(secondCats.get(secondCats.size() - 1));
            } else {
                subCatModels.addAll(secondCats);
            }
            secondClassifyAdapter.setSecondCats(subCatModels);
            gridview.setAdapter(secondClassifyAdapter);
            gridview.setVisibility(View.VISIBLE);
        } else {
            gridview.setVisibility(View.GONE);
        }
    }

    /**
     * Type 2 shows the full list, type 3 shows the first seven plus the last entry (the button),
     * and any other type only redraws. The button exists only when the list had more than eight
     * entries, so subList(0, 7) always has enough elements.
     */
    private void refreshSelectSecondClassify(int btnType) {
        if (secondClassifyAdapter != null) {
            List<CategoryModel> subCatModels = new ArrayList<CategoryModel>();
            if (btnType == 2) {
                subCatModels.addAll(secondCats);
                secondClassifyAdapter.setSecondCats(subCatModels);
            } else if (btnType == 3) {
                subCatModels.addAll(secondCats.subList(0, 7));
                subCatModels.add(secondCats.get(secondCats.size() - 1));
                secondClassifyAdapter.setSecondCats(subCatModels);
            }
            secondClassifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        showListViewAndSecondCat(false, "");
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        if (null != event) {
            if (event.getType() == 3) {
                int num = (Integer) event.getData();
                TipsUtil.showTipsNum(num, minCarNum);
            } else if (event.getType() == 6) {
                showListViewAndSecondCat(false, "");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the search button is handled; it opens SearchActivity.
        switch (v.getId()) {
            case R.id.search_btn:
                Intent intent = new Intent(mActivity, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * scrollY anchors the raw Y of the current drag, and isFirst makes the first MOVE set the
     * anchor; both DOWN and UP reset it.
     */
    float scrollY = 0;
    boolean isFirst = true;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                isFirst = true;
                break;
            case MotionEvent.ACTION_UP:
                isFirst = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isFirst) {
                    scrollY = event.getRawY();
                    isFirst = false;
                }
                float moveY = event.getRawY();
                // If the raw Y rises more than 1 pixel above the anchor, the grid and
                // return-to-top button appear; if it falls more than 1 pixel below, both hide. The
                // anchor moves only when the grid's visibility changes.
                if (moveY - scrollY > 1) {
                    //向上滑动
                    if (gridview.getVisibility() == View.GONE && null != secondCats && secondCats.size() > 0) {
                        scrollY = event.getRawY();
                        gridview.setVisibility(View.VISIBLE);
                    }
                    if (returnTopView.getVisibility() == View.GONE) {
                        returnTopView.setVisibility(View.VISIBLE);
                    }
                } else if (scrollY - moveY > 1) {
                    //向下滑动
                    if (gridview.getVisibility() == View.VISIBLE) {
                        scrollY = event.getRawY();
                        gridview.setVisibility(View.GONE);
                    }
                    if (returnTopView.getVisibility() == View.VISIBLE) {
                        returnTopView.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Returning false leaves the event to the ListView, so scrolling and item clicks still
        // work.
        return false;
    }

}
