/*
 * Drives a three-level category browser with a pull-to-refresh goods list that runs on from one
 * category into the next. Loading goes in a fixed chain: first-level categories, then the second
 * level of the chosen first category, then the third level of the chosen second category if it has
 * children, then page 1 of goods. After page 1, the prev/next cursor fields record which category
 * and page number the next pull-down or pull-up will request. The goods callback picks a display
 * method from the request's load type, and each method moves those cursors on. computeRefreshMode
 * and updateCustomHeadState read the cursors to set the list's pull modes and header state.
 */
package com.fn.b2b.main.classify.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmebex.app.track.bean.Track;
import com.fn.b2b.R;
import com.fn.b2b.main.classify.adapter.category.FirstLevelAdapter;
import com.fn.b2b.main.classify.bean.ClassifyGoodsListBean;
import com.fn.b2b.main.classify.bean.GoodsCatBean;
import com.fn.b2b.main.classify.bean.SubCatBean;
import com.fn.b2b.main.classify.data.CategoryIndexHelper;
import com.fn.b2b.main.classify.view.CategoryThirdLevelView;
import com.fn.b2b.main.classify.bean.GoodsFirstCatDataBean;
import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.router.facade.annotation.Route;

import java.util.ArrayList;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import app.cache.CallbackAdapter;
import app.classify.CategoryApi;
import app.classify2.CategoryGoodsFooter;
import app.classify2.CategoryGoodsHeader;
import app.classify3.GoodsListAdapter;
import app.common.GoodsCartHelper;
import app.request.NetConfigProvider;
import app.tracking.TrackManager;
import collection.ParamMap;
import com.fn.router.api.core.RouteRequest;
import lib.core.utils.StringUtils;
import loading.LoadingManager;
import router.Router;

/**
 * 便利店分类的二级列表
 */
@Route(path = "convenientlist")
public class ConvenientZoneActivity extends BaseConvenientZoneActivity {

    //分类列表的第一层
    private RecyclerView firstLevelRecycler;
    /**
     * Receives the combined first and second levels through setData and highlights the chosen
     * second category by id.
     */
    private FirstLevelAdapter firstLevelAdapter;
    //分类列表的第二层
    private CategoryThirdLevelView thirdLevelView;
    //商品列表
    private PullToRefreshRecyclerView goodsListView;
    /**
     * Also used by scrollToTop and by the scroll listener that maps the first visible row back to
     * a third-level index.
     */
    private LinearLayoutManager goodsLayoutManager;
    /**
     * Created in initGoodsAdapter; every goods response ends in one of its setGoods, appendGoods
     * or addGoods calls, or in clear.
     */
    private GoodsListAdapter goodsAdapter;
    /**
     * Set to state 0, 1 or 2 by updateCustomHeadState, depending on whether a pull-down can reach
     * another page.
     */
    private CategoryGoodsHeader customHeadView;

    //一级分类
    private ArrayList<GoodsCatBean> firstCatList;
    //二级分类
    private ArrayList<GoodsCatBean> secondCatList;
    //三级分类
    private ArrayList<GoodsCatBean> thirdCatList;

    //一级分类id
    private String firstCatId;
    //二级分类id
    private String secondCatId;
    //三级分类id
    private String thirdCatId;

    //二级分类索引
    private int secondCatIndex;
    //三级分类索引
    private int thirdCatIndex;
    //三级分类名称
    private String thirdCatName;

    //记录商品列表上上一页面所在的二级分类
    private GoodsCatBean prevSecondCat;
    //商品列表下下一页面所在的二级分类
    private GoodsCatBean nextSecondCat;

    //记录商品列表上一页所在的三级分类，为null则表示显示的是二级分类的第一页
    private GoodsCatBean prevThirdCat;
    /**
     * Page number of prevThirdCat that the next pull-down will request; -1 together with a null
     * prevThirdCat means no earlier page in this second category.
     */
    private int prevThirdCatIndex = -1;
    //记录商品列表下一页所在的三级分类，为null则表示显示的是二级分类的最后一页
    private GoodsCatBean nextThirdCat;
    /**
     * Page number to request from nextThirdCat, or from the second category when noMoreCategory is
     * set; showMoreGoods sets it to -1 once those pages run out.
     */
    private int nextThirdCatIndex = -1;

    //没有更多分类
    private boolean noMoreCategory = false;

    /**
     * Clicks in the first-level list; a second-level click looks up the category's position by id
     * so secondCatIndex matches secondCatList.
     */
    private FirstLevelAdapter.FirstLevelListener firstLevelListener = new FirstLevelAdapter.FirstLevelListener() {
        @Override
        public void onFirstCategoryClick(GoodsCatBean cat) {
            selectFirstCategory(cat);
        }

        @Override
        public void onSecondCategoryClick(GoodsCatBean cat) {
            // If the id is not in secondCatList, the index is -1, and the neighbour lookups in
            // showFirstPageGoods then find no previous second category.
            int selectedIndex = CategoryIndexHelper.getInstance().indexOf(secondCatList, cat.getCate_id());
            selectSecondCategory(selectedIndex, cat);
        }
    };

    /**
     * Gets the first-level list and automatically opens its first entry.
     */
    private CallbackAdapter<GoodsFirstCatDataBean> firstCatCallback = new CallbackAdapter<GoodsFirstCatDataBean>() {
        @Override
        public void onSuccess(int loadType, GoodsFirstCatDataBean model) {
            // The title is applied even when the category list comes back empty.
            if (model != null && !TextUtils.isEmpty(model.title)) {
                setTitleText(model.title);
            }
            // No first-level categories: show the bare empty layout and stop, because no further
            // request will dismiss the loading dialog.
            if (model == null || StringUtils.isEmpty(model.categories)) {
                updateEmptyState();
                LoadingManager.getInstance().dismissLoading(ConvenientZoneActivity.this);
                return;
            }
            firstCatList = model.categories;
            // Always opens index 0; selectFirstCategory resets every lower-level id and list
            // before requesting that category's children.
            GoodsCatBean selectModel = firstCatList.get(0);
            selectFirstCategory(selectModel);
        }
    };

    /**
     * Gets the second level of firstCatId, fills the side list and picks which second category to
     * open.
     */
    private CallbackAdapter<SubCatBean> secondCatCallback = new CallbackAdapter<SubCatBean>() {
        @Override
        public void onSuccess(int loadType, SubCatBean model) {
            if (model == null) {
                return;
            }
            // Stored before the empty check so updateEmptyState sees the empty list and hides the
            // third-level bar.
            secondCatList = model.categories;
            if (StringUtils.isEmpty(model.categories)) {
                updateEmptyState();
                LoadingManager.getInstance().dismissLoading(ConvenientZoneActivity.this);
                return;
            }

            // Set only after the empty check, so the side list is never filled with a first
            // category that has no children.
            firstLevelAdapter.setData(firstCatList, secondCatList, firstCatId);

            // selectFirstCategory blanks secondCatId, so in the normal flow this lookup fails and
            // index 0 is opened; a non-empty id that is present reopens that category.
            secondCatIndex = CategoryIndexHelper.getInstance().indexOf(model.categories, secondCatId);
            if (!StringUtils.isEmpty(secondCatId) && secondCatIndex != -1) {
                firstLevelAdapter.setSelectedCategory(secondCatId);
                selectSecondCategory(secondCatIndex, model.categories.get(secondCatIndex));
                return;
            }

            selectSecondCategory(0, model.categories.get(0));
        }
    };

    /**
     * Gets the third level of secondCatId; loadType 1 means the request came from pulling down
     * into the previous second category.
     */
    private CallbackAdapter<SubCatBean> thirdCatCallback = new CallbackAdapter<SubCatBean>() {
        @Override
        public void onSuccess(int loadType, SubCatBean model) {
            // Shows the third-level bar only when a non-empty child list arrives.
            if (model != null && !StringUtils.isEmpty(model.categories)) {
                //有最新锚点信息
                thirdCatList = model.categories;
                thirdLevelView.setVisibility(View.VISIBLE);
                // The bar reports taps as (index, category), and they are routed through
                // selectThirdCategory.
                thirdLevelView.setData(2, model.categories,
                        (index, data) -> onThirdCategoryClick(index, data));
                thirdCatIndex = CategoryIndexHelper.getInstance().indexOf(model.categories, thirdCatId);
                // A non-empty thirdCatId found in the new list is reopened at page 1;
                // selectSecondCategoryWithFlag blanks the id, so this normally falls through.
                if (!StringUtils.isEmpty(thirdCatId) && thirdCatIndex != -1) {
                    thirdLevelView.setSelection(thirdCatIndex);
                    requestGoodsList(1, thirdCatId, "0", "0", 0);
                    return;
                }

                // When moving back into the previous second category, its last third category is
                // opened with load type 4, so the list continues upward from where that category
                // ends.
                if (loadType == 1) {
                    //加载上一页直接滚动到最底部
                    selectThirdCategoryWithFlag(model.categories.size() - 1, model.categories.get(model.categories.size() - 1), true);
                } else {
                    selectThirdCategory(0, model.categories.get(0));
                }
                return;
            }

            // No children: hide the bar; no goods request follows, so the loading dialog is
            // dismissed here.
            thirdLevelView.setVisibility(View.GONE);
            LoadingManager.getInstance().dismissLoading(ConvenientZoneActivity.this);
        }

        private void onThirdCategoryClick(int index, GoodsCatBean data) {
            selectThirdCategory(index, data);
        }
    };

    /**
     * Sorts each goods response by the load type given to requestGoodsList: 0 first page, 1
     * previous page, 2 next page, 3 more pages of the second category, 4 last page after moving
     * back.
     */
    private CallbackAdapter<ClassifyGoodsListBean> goodsCallback = new CallbackAdapter<ClassifyGoodsListBean>() {
        @Override
        public void onSuccess(int loadType, ClassifyGoodsListBean model) {
            //隐藏掉PTR的loading动画
            if (goodsListView.isRefreshing()) {
                goodsListView.onRefreshComplete();
            }
            // A null model still ends the refresh animation above; the loading dialog is closed in
            // onFinish.
            if (model == null) {
                return;
            }

            int pageCount;
            // Ceiling division at 10 per page, e.g. total 25 gives 3 pages, total 20 gives 2,
            // total 0 gives 0.
            if (model.getTotal() % 10 == 0) {
                pageCount = model.getTotal() / 10;
            } else {
                pageCount = model.getTotal() / 10 + 1;
            }

            switch (loadType) {
                case 0:
                    showFirstPageGoods(pageCount, model);
                    break;
                case 1:
                    showPrevPageGoods(pageCount, model);
                    break;
                case 2:
                    showNextPageGoods(pageCount, model);
                    break;
                case 3:
                    showMoreGoods(pageCount, model);
                    break;
                case 4:
                    showLastPageGoods(pageCount, model);
                    break;
            }
        }

        @Override
        public void onFinish(int requestCode) {
            // Runs after each goods request, whatever its result, so every goods request dismisses
            // the dialog opened in requestGoodsList.
            LoadingManager.getInstance().dismissLoading(ConvenientZoneActivity.this);
        }
    };

    /**
     * 显示第一页数据
     *
     * @param pageCountInCat
     * @param model
     */
    private void showFirstPageGoods(int pageCountInCat, ClassifyGoodsListBean model) {

        // More than one page: the next pull-up asks for page 2 of the current third category.
        if (pageCountInCat > 1) {
            /**
             * 当前分类的数据大于1页，则下一个肯定为锚点的位置
             */
            nextThirdCatIndex = 2;
            if (!StringUtils.isEmpty(thirdCatList) && thirdCatIndex != -1) {
                nextThirdCat = thirdCatList.get(thirdCatIndex);
            } else {
                // When there is no third-level list (the second category has no children), a bean
                // holding only thirdCatId, which then equals secondCatId, stands for the category
                // to page through.
                nextThirdCat = new GoodsCatBean();
                nextThirdCat.setCate_id(thirdCatId);
                nextThirdCat.setCate_name("");
            }
        } else {
            /**
             * 取第二页的第一个商品
             */
            if (!StringUtils.isEmpty(thirdCatList) && thirdCatIndex + 1 < thirdCatList.size()) {
                // One page only: the next pull-up opens page 1 of the following third category, or
                // null when the current one is the last.
                nextThirdCatIndex = 1;
                nextThirdCat = thirdCatList.get(thirdCatIndex + 1);
            } else {
                nextThirdCatIndex = 1;
                nextThirdCat = null;
            }
        }

        //如果三级列表不为空，并且当前选中的不为第一个，则向上拉刷新时需要显示商品分类的第二页
        boolean isNeedChangeThirdCategory = !StringUtils.isEmpty(thirdCatList) && thirdCatIndex > 0;
        // A pull-down from the first page starts at page 1 of the third category just before the
        // current one, e.g. thirdCatIndex 3 gives prevThirdCat at index 2 with page 1.
        prevThirdCat = isNeedChangeThirdCategory ? thirdCatList.get(thirdCatIndex - 1) : null;
        prevThirdCatIndex = isNeedChangeThirdCategory ? 1 : -1;

        boolean isNeedChangeSecondCategory = !StringUtils.isEmpty(secondCatList) && secondCatIndex > 0;
        // The second-level neighbours are kept so pulls can cross into the previous or next second
        // category once the third level runs out.
        prevSecondCat = isNeedChangeSecondCategory ? secondCatList.get(secondCatIndex - 1) : null;

        boolean isNeedChangeSecondNextCategory = !StringUtils.isEmpty(secondCatList) && secondCatIndex + 1 < secondCatList.size();
        nextSecondCat = isNeedChangeSecondNextCategory ? secondCatList.get(secondCatIndex + 1) : null;

        // Set exactly when there is no further third category to load page by page.
        noMoreCategory = nextThirdCat != null ? false : true;

        // An empty page clears the list only while later categories exist; with none left the
        // empty list is shown through the adapter.
        if (StringUtils.isEmpty(model.getList()) && !noMoreCategory) {
            updateEmptyState();
        } else {
            //请求成功
            goodsAdapter.setGoods(model.getList(), thirdCatIndex, thirdCatName, computeRefreshMode());
            // Jumps back to the top after replacing the list, so page 1 is shown from its first
            // row.
            goodsListView.getRefreshableView().scrollToPosition(0);
            updateCustomHeadState();
        }
    }

    /**
     * 下拉时显示上一个三级分类页的商品
     *
     * @param pageCountInCat
     * @param model
     */
    private void showPrevPageGoods(int pageCountInCat, ClassifyGoodsListBean model) {
        // Both values are read before the cursor moves on: the name is passed only when the
        // requested page number equals the page count, and the position is the third-level index
        // of the category just fetched.
        String firstItemName = prevThirdCatIndex == pageCountInCat ? prevThirdCat.getCate_name() : null;
        int position = !StringUtils.isEmpty(thirdCatList) && thirdCatList.contains(prevThirdCat) ?
                thirdCatList.indexOf(prevThirdCat) : -1;

        // Counts up through the same category's pages, e.g. page 2 of 3 becomes 3; past the last
        // page it moves to page 1 of the previous third category, or clears the cursor at the
        // first one.
        if (prevThirdCatIndex + 1 <= pageCountInCat) {
            prevThirdCatIndex = prevThirdCatIndex + 1;
        } else {
            if (StringUtils.isEmpty(thirdCatList) || thirdCatList.indexOf(prevThirdCat) <= 0) {
                //prevThirdCat为三级列表第一个分类
                prevThirdCat = null;
                prevThirdCatIndex = -1;
            } else {
                //prevThirdCat不是三级列表第一个分类
                prevThirdCat = thirdCatList.get(thirdCatList.indexOf(prevThirdCat) - 1);
                prevThirdCatIndex = 1;
            }
        }

        //向上滑动
        if (StringUtils.isEmpty(model.getList())) {
            // An empty page triggers the next pull-down step at once, so empty categories are
            // skipped without another user gesture.
            pullRefresh();
        } else {
            goodsAdapter.appendGoods(model.getList(), position, firstItemName);
            // Keeps the third-level bar on the category whose goods were just added.
            if (thirdLevelView != null && thirdLevelView.getVisibility() == View.VISIBLE) {
                thirdLevelView.setSelection(position);
            }
        }
        updateCustomHeadState();
    }

    /**
     * 上拉加载时显示下一个三级分类页的商品
     *
     * @param pageCountInCat
     * @param model
     */
    private void showNextPageGoods(int pageCountInCat, ClassifyGoodsListBean model) {
        // The category name is passed only with the first page of a category, and position is that
        // category's index in the bar or -1.
        String firstItemName = nextThirdCatIndex == 1 && nextThirdCat != null ?
                nextThirdCat.getCate_name() : null;
        int position = !StringUtils.isEmpty(thirdCatList) && thirdCatList.contains(nextThirdCat) ?
                thirdCatList.indexOf(nextThirdCat) : -1;

        // Example: with 3 pages, index 2 becomes 3; at 3 it resets to 1 and moves to the next
        // third category, or to null after the last.
        if (nextThirdCatIndex < pageCountInCat) {
            nextThirdCatIndex = nextThirdCatIndex + 1;
        } else {
            nextThirdCatIndex = 1;
            if (StringUtils.isEmpty(thirdCatList) || thirdCatList.indexOf(nextThirdCat) + 1 >= thirdCatList.size()) {
                //nextThirdCat为三级列表最后一个分类
                nextThirdCat = null;
            } else {
                nextThirdCat = thirdCatList.get(thirdCatList.indexOf(nextThirdCat) + 1);
            }
        }

        // Once no third category remains, loadMoreGoods switches to paging the second category
        // with load type 3.
        if (nextThirdCat == null) {
            noMoreCategory = true;
        }

        // computeRefreshMode is passed after the cursors have moved, so the list's pull mode
        // reflects the new state.
        goodsAdapter.addGoods(model.getList(), position, firstItemName, false, computeRefreshMode());
    }

    /**
     * 显示最后一页商品
     *
     * @param pageCountInCat
     * @param model
     */
    private void showLastPageGoods(int pageCountInCat, ClassifyGoodsListBean model) {
        //现在没有下一页了，并且没有更多分类
        String firstItemName = null;
        // The list arrives at the end of the newly opened second category, so no next third
        // category remains and later load-more requests page the second category.
        nextThirdCat = null;
        nextThirdCatIndex = 1;
        noMoreCategory = true;

        // Several pages: the next pull-down asks for page 2 of the last third category, or of a
        // bean holding only secondCatId when there is no third level.
        if (pageCountInCat > 1) {
            prevThirdCatIndex = 2;
            if (!StringUtils.isEmpty(thirdCatList)) {
                prevThirdCat = thirdCatList.get(thirdCatList.size() - 1);
            } else {
                prevThirdCat = new GoodsCatBean();
                prevThirdCat.setCate_id(secondCatId);
                prevThirdCat.setCate_name("");
            }
        } else {
            // Single page: the next pull-down goes to the second-to-last third category at page 1,
            // or nowhere if there are fewer than two.
            if (StringUtils.isEmpty(thirdCatList)) {
                prevThirdCat = null;
                prevThirdCatIndex = -1;
            } else {
                if (thirdCatList.size() >= 2) {
                    prevThirdCat = thirdCatList.get(thirdCatList.size() - 2);
                    prevThirdCatIndex = 1;
                } else {
                    prevThirdCat = null;
                    prevThirdCatIndex = -1;
                }
                // The heading name is passed only in the single-page case with a third-level list.
                firstItemName = thirdCatName;
            }
        }

        // Must run after the second category has moved, because prevSecondCat still holds the
        // category that was just opened.
        updateSecondNeighbors();

        // Mode 1 is passed directly here, not the result of computeRefreshMode.
        goodsAdapter.setGoods(model.getList(), thirdCatIndex, firstItemName, 1);
        updateCustomHeadState();
    }

    /**
     * 计算上一个与下一个所在的二级分类
     */
    private void updateSecondNeighbors() {
        // Neighbours are looked up from prevSecondCat's position; if it is not in the list,
        // indexOf gives -1, so prev becomes null and next becomes the first entry.
        if (!StringUtils.isEmpty(secondCatList)) {
            int position = secondCatList.indexOf(prevSecondCat);
            if (position - 1 >= 0) {
                prevSecondCat = secondCatList.get(position - 1);
            } else {
                prevSecondCat = null;
            }

            if (position + 1 < secondCatList.size()) {
                nextSecondCat = secondCatList.get(position + 1);
            } else {
                nextSecondCat = null;
            }
        } else {
            prevSecondCat = null;
            nextSecondCat = null;
        }
    }

    /**
     * 向上拉可显示更多
     *
     * @param pageCountInCat
     * @param model
     */
    private void showMoreGoods(int pageCountInCat, ClassifyGoodsListBean model) {
        // Pages through the second category as a whole; when the pages run out, the index becomes
        // -1 and noMoreCategory is cleared, which lets computeRefreshMode offer the next second
        // category.
        if (nextThirdCatIndex < pageCountInCat) {
            nextThirdCatIndex = nextThirdCatIndex + 1;
        } else {
            nextThirdCatIndex = -1;
            noMoreCategory = false;
        }
        // The empty layout is shown only if the adapter also has nothing yet; otherwise an empty
        // page just adds nothing.
        if (StringUtils.isEmpty(model.getList()) && !goodsAdapter.hasGoods()) {
            updateEmptyState();
        } else {
            goodsAdapter.addGoods(model.getList(), -1, null, true, computeRefreshMode());
        }
    }

    @Override
    protected void exInitView() {
        super.exInitView();

        // The side list holds first- and second-level categories together, both from
        // FirstLevelAdapter.
        firstLevelRecycler = (RecyclerView) findViewById(R.id.rv_first_second_list);
        firstLevelRecycler.setLayoutManager(new LinearLayoutManager(this));
        firstLevelAdapter = new FirstLevelAdapter(this, firstLevelListener);
        firstLevelRecycler.setAdapter(firstLevelAdapter);

        thirdLevelView = (CategoryThirdLevelView) findViewById(R.id.ctlv_third_level);

        goodsListView = (PullToRefreshRecyclerView) findViewById(R.id.ptrrv_goods);

        // The base class's scroll listener is added first; initPullToRefresh adds a second one
        // that keeps the third-level bar in step.
        goodsListView.getRefreshableView().addOnScrollListener(getScrollListener());
        goodsLayoutManager = new LinearLayoutManager(this);
        goodsListView.getRefreshableView().setLayoutManager(goodsLayoutManager);

        // Needs goodsListView already found; the header it creates is later updated by
        // updateCustomHeadState.
        initPullToRefresh();
        initGoodsAdapter();

        TrackManager.sendTrack(Track.obtain()
                .setTrackType("1").setPageId("61")
                .setPageCol("115004"));
    }

    @Override
    protected void loadData() {
        // Starts the whole load chain; everything below the first level is requested from the
        // callbacks.
        requestFirstCategories();
    }

    @Override
    protected void scrollToTop(RecyclerView.SmoothScroller smoothScroller) {
        // Guards calls made before exInitView has built the adapter and the layout manager.
        if (goodsAdapter == null) {
            return;
        }
        smoothScroller.setTargetPosition(0);
        goodsLayoutManager.startSmoothScroll(smoothScroller);
    }

    private void requestFirstCategories() {
        LoadingManager.getInstance().showLoadingSimple(this);
        // The response goes to firstCatCallback, which continues the chain.
        CategoryApi.getInstance().requestFirstCategories(this, firstCatCallback);
    }

    private void selectFirstCategory(GoodsCatBean selectVal) {
        if (selectVal == null) {
            return;
        }

        // Filters are reset, and every lower-level id, index and list is cleared, so nothing from
        // the old first category feeds later lookups.
        resetFilters();

        firstCatId = String.valueOf(selectVal.cate_id);
        secondCatId = "";
        secondCatIndex = -1;

        secondCatList = null;
        thirdCatId = "";
        thirdCatName = "";
        thirdCatIndex = -1;

        thirdCatList = null;
        noMoreCategory = false;
        // Clearing secondCatId here means secondCatCallback normally opens index 0.
        requestSubCategories();
    }

    private void requestSubCategories() {
        LoadingManager.getInstance().showLoadingSimple(this);
        CategoryApi.getInstance().requestSubCategories(this, firstCatId, secondCatCallback, 0);
    }

    private void selectSecondCategory(int selectIndex, GoodsCatBean selectVal) {
        selectSecondCategoryWithFlag(selectIndex, selectVal, false);
    }

    private void selectSecondCategoryWithFlag(int selectIndex, GoodsCatBean selectVal, boolean isPullToRefresh) {
        if (selectVal == null) {
            return;
        }

        resetFilters();

        // Changing the second category resets filters and the third-level state; the prev/next
        // second-category cursors are left unchanged, which updateSecondNeighbors relies on.
        secondCatId = selectVal.getCate_id();
        secondCatIndex = selectIndex;
        thirdCatId = "";
        thirdCatName = "";
        thirdCatIndex = -1;
        thirdCatList = null;
        noMoreCategory = false;

        if (firstLevelAdapter != null) {
            firstLevelAdapter.setSelectedCategory(secondCatId);
        }

        // A second category with no children is loaded directly, with its own id used as the third
        // id.
        if (selectVal.getHave_child() == 0) {
            thirdLevelView.setVisibility(View.GONE);
            thirdCatId = secondCatId;
            // When reached by pulling down, load type 4 shows it as the last page via
            // showLastPageGoods; otherwise it starts at page 1 with type 0.
            if (isPullToRefresh) {
                requestGoodsList(1, thirdCatId, "1", "0", 4);
            } else {
                requestGoodsList(1, thirdCatId, "0", "0", 0);
            }
            return;
        }

        requestThirdCategories(isPullToRefresh);
    }

    private void requestThirdCategories(boolean isPullToRefresh) {
        LoadingManager.getInstance().showLoadingSimple(this);
        // Load type 1 tells thirdCatCallback to open the last third category instead of the first.
        CategoryApi.getInstance().requestSubCategories(this, secondCatId, thirdCatCallback, isPullToRefresh ? 1
                : 0);
    }

    private void selectThirdCategory(int selectIndex, GoodsCatBean selectVal) {
        selectThirdCategoryWithFlag(selectIndex, selectVal, false);
    }

    private void selectThirdCategoryWithFlag(int selectIndex, GoodsCatBean selectVal, boolean isPullToRefresh) {
        if (selectVal == null) {
            return;
        }

        // Only the third-level state changes; the second-level cursors stay as set by the earlier
        // first-page load.
        thirdCatId = selectVal.getCate_id();
        thirdCatName = selectVal.getCate_name();
        thirdCatIndex = selectIndex;
        noMoreCategory = false;

        // Highlights the category in the bar before its goods load.
        thirdLevelView.setSelection(selectIndex);

        if (isPullToRefresh) {
            requestGoodsList(1, thirdCatId, "1", "0", 4);
        } else {
            requestGoodsList(1, thirdCatId, "0", "0", 0);
        }
    }

    private void requestGoodsList(int pageNumber, String thirdId, String isPullUpRefresh, String isPullDownRefresh,
                                  int loadType) {
        // Every goods request shows the loading dialog, and goodsCallback's onFinish dismisses it.
        LoadingManager.getInstance().showLoadingSimple(this);
        // Sort order and selected brands come from the base class, so each page follows the
        // current filters.
        ParamMap<String, Object> postParams = CategoryApi.getInstance()
                .buildGoodsParams(pageNumber, thirdId, isPullUpRefresh, isPullDownRefresh,
                        getSortType(), getSelectedBrands(), "1");
        CategoryApi.getInstance().requestGoodsList(ConvenientZoneActivity.this, postParams, loadType, goodsCallback);
    }

    @Override
    protected void onFilterChanged() {
        //列表改变
        if (thirdLevelView != null && thirdLevelView.getVisibility() == android.view.View.VISIBLE) {
            // With the third-level bar visible, the selection comes from the bar; otherwise the
            // second category is reloaded.
            requestGoodsList(1, thirdLevelView.getSelectionId(), "0", "0", 0);
        } else {
            requestGoodsList(1, secondCatId, "0", "0", 0);
        }
    }

    @Override
    protected void loadBrands() {
        // Brands are always requested for the current second category, even when a third category
        // is selected.
        CategoryApi.getInstance().requestBrands(ConvenientZoneActivity.this, secondCatId, "1", getBrandCallback());
    }

    /**
     * 更新只有导航栏状态
     */
    private void updateEmptyState() {

        // Disables both pull directions so an empty screen cannot start a page load.
        goodsListView.setMode(PullToRefreshBase.Mode.DISABLED);

        if (StringUtils.isEmpty(firstCatList)) {
            //大分类为空
            firstLevelRecycler.setVisibility(View.GONE);
            thirdLevelView.setVisibility(View.GONE);
            //筛选排序下拉不显示
            this.setSortVisible(false);
        } else {
            // Both views are shown here, but the check below decides the third-level bar's final
            // state.
            firstLevelRecycler.setVisibility(View.VISIBLE);
            thirdLevelView.setVisibility(View.VISIBLE);
            this.setSortVisible(true);
        }

        if (StringUtils.isEmpty(thirdCatList) || StringUtils.isEmpty(secondCatList)) {
            thirdLevelView.setVisibility(View.GONE);
        } else {
            thirdLevelView.setVisibility(View.VISIBLE);
        }

        // Guards the call before initGoodsAdapter has run.
        if (goodsAdapter != null) {
            goodsAdapter.clear();
        }
    }

    /**
     * Sets the list's pull mode and returns a code for the adapter: 2 when pull-up can open the
     * next second category, 4 when the second category is used up with no next one, 1 while more
     * goods in the current category can still load.
     */
    private int computeRefreshMode() {

        // True only after showMoreGoods has paged through the whole second category, i.e.
        // nextThirdCat is null and noMoreCategory has been cleared.
        boolean nextIsMore = nextThirdCat == null && !noMoreCategory ? true : false;

        boolean nextIsSecond = nextSecondCat != null ? true : false;

        // Example: last page of a second category with a next one: BOTH and 2; without a next one:
        // PULL_FROM_START and 4.
        if (nextIsMore) {
            if (nextIsSecond) {
                goodsListView.setMode(PullToRefreshBase.Mode.BOTH);
                return 2;
            }
            goodsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return 4;
        } else {
            goodsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return 1;
        }
    }

    private void initPullToRefresh() {
        customHeadView = new CategoryGoodsHeader();
        CategoryGoodsFooter customFootView = new CategoryGoodsFooter();
        //open both mode
        goodsListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Disables scrolling while a refresh is running, so the cursors are not read while a page
        // request is in flight.
        goodsListView.setScrollingWhileRefreshingEnabled(false);

        goodsListView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the first visible row to its third-category index through the adapter and
                // keeps the bar on it as the user scrolls.
                if (thirdLevelView != null && thirdLevelView.getVisibility() == View.VISIBLE) {
                    int realPosition = goodsAdapter.getThirdIndex(goodsLayoutManager.findFirstVisibleItemPosition());
                    thirdLevelView.setSelection(realPosition);
                }
            }
        });

        // The same header instance is updated later by updateCustomHeadState.
        goodsListView.setCustomHead(customHeadView);
        goodsListView.setCustomFooter(customFootView);

        goodsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down moves backward: previous page, previous third category, or previous
                // second category.
                pullRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-up only switches to the next second category; goods inside the current one
                // load through the adapter's onLoadMore.
                if (nextSecondCat != null) {
                    if (goodsAdapter != null) {
                        // Load state 3 is set on the adapter before the next second category
                        // starts loading.
                        goodsAdapter.setLoadState(3);
                    }
                    int position = secondCatList.indexOf(nextSecondCat);
                    selectSecondCategory(position, nextSecondCat);
                }
            }
        });
    }

    /**
     * 根据列表修改下拉列表状态
     */
    private void updateCustomHeadState() {
        // Header state 1 while an earlier page exists in this second category, 2 when only the
        // previous second category remains, 0 when nothing is above.
        boolean moreCat = prevThirdCat == null && prevThirdCatIndex == -1;
        if (!moreCat) {
            customHeadView.setState(1);
        } else if (prevSecondCat != null) {
            customHeadView.setState(2);
        } else {
            customHeadView.setState(0);
        }
    }

    private void pullRefresh() {
        if (prevThirdCat != null) {
            // Load type 1 sends the response to showPrevPageGoods, which moves the cursor further
            // back.
            requestGoodsList(prevThirdCatIndex, prevThirdCat.getCate_id(), "1", "0"
                    , 1);
        } else if (prevSecondCat != null) {
            int position = secondCatList.indexOf(prevSecondCat);
            // The pull-to-refresh flag makes the new second category open at its end (load type 4)
            // instead of its start.
            selectSecondCategoryWithFlag(position, prevSecondCat, true);
        } else {
            // With nowhere to go back to, the spinner still has to be stopped.
            goodsListView.onRefreshComplete();
        }
    }

    private GoodsListAdapter.GoodsClickListener goodsClickListener = new GoodsListAdapter.GoodsClickListener() {
        @Override
        public void onGoodsClick(String itemNo) {
            // Opens the product detail route with the item number as extra.
            RouteRequest request = new RouteRequest(ConvenientZoneActivity.this, NetConfigProvider.AppRoutes.schemePrefix + "productdetail")
                    .putExtra("smseq", itemNo);
            Router.getInstance().navigate(request);
        }

        @Override
        public void onAddCart(GoodsBean goods) {
            // The literal codes are passed unchanged to the cart helper.
            GoodsCartHelper.addToCartChecked(ConvenientZoneActivity.this, goods, "61", "1", "");
        }

        @Override
        public void onLoadMore() {
            // Called from the adapter when it needs more rows; loadMoreGoods decides whether
            // anything is requested.
            loadMoreGoods();
        }
    };

    //初始化商品列表适配器
    private void initGoodsAdapter() {
        // The click listener field is declared above, so it is already set when the adapter is
        // built.
        goodsAdapter = new GoodsListAdapter(this, goodsClickListener);
        goodsListView.getRefreshableView().setAdapter(goodsAdapter);
    }

    private void loadMoreGoods() {
        // With no third category left, the second category is paged through with load type 3; with
        // a next third category, its next page is requested with type 2; otherwise no request is
        // made.
        if (noMoreCategory) {
            requestGoodsList(nextThirdCatIndex, secondCatId, "0", "1"
                    , 3);
        } else if (nextThirdCat != null) {
            requestGoodsList(nextThirdCatIndex, nextThirdCat.getCate_id(), "0", "0"
                    , 2);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the callback fields before the base teardown; each is an anonymous inner class
        // that holds a reference to this activity.
        firstCatCallback = null;
        secondCatCallback = null;
        thirdCatCallback = null;
        goodsCallback = null;
        super.onDestroy();
    }
}
