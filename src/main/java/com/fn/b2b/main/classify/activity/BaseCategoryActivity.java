/*
 * Drives a three-level category browser in which the pulled goods list runs across category
 * boundaries. loadSecondLevel fills the second-level list, and secondLevelCallback then picks an
 * entry. applySecondLevel clears the third-level state and either loads goods at once or calls
 * loadThirdLevel, whose callback picks a child and calls loadGoods. The moreState number given to
 * loadGoods matches the loadFlag cases that GoodsListCallback switches on, so each request chooses
 * its handler. The handlers share the prev/next second- and third-level categories and their page
 * counters. From these, updateLoadMode sets the pull directions and updateStateView sets the
 * header state.
 */
package com.fn.b2b.main.classify.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.base.FNBaseActivity;
import com.fn.b2b.main.classify.adapter.CategoryListAdapter;
import com.fn.b2b.main.classify.adapter.goods.GoodsListAdapter;
import com.fn.b2b.main.classify.bean.ClassifyGoodsListBean;
import com.fn.b2b.main.classify.bean.GoodsCatBean;
import com.fn.b2b.main.classify.bean.SubCatBean;
import com.fn.b2b.main.classify.helper.CategoryBrandLoader;
import com.fn.b2b.main.classify.helper.CategoryNavigator;
import com.fn.b2b.main.classify.param.CategoryArgs;
import com.fn.b2b.main.classify.view.CategoryBrandView;
import com.fn.b2b.main.classify.view.CategoryHeaderView;
import com.fn.b2b.main.classify.view.CategorySortView;
import com.fn.b2b.main.classify.view.CategoryThirdLevelView;
import com.fn.b2b.main.classify.view.DrawerStateListener;
import com.fn.b2b.main.common.TagActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.component.ptr.PullToRefreshBase;
import lib.component.ptr.PullToRefreshRecyclerView;
import lib.core.request.RequestCallback;
import lib.core.utils.CollectionUtils;

/**
 * 分类-抽象基类
 */
public abstract class BaseCategoryActivity extends FNBaseActivity {

    /**
     * Header whose state (0, 1 or 2) is set by updateStateView from the previous-category fields.
     */
    protected CategoryHeaderView stateView;
    protected FrameLayout cartLayout;

    protected TextView tv_title;
    protected TextView tv_title_second;

    /**
     * Its pull mode is set by updateLoadMode or updateListVisibility, and every goods response
     * ends any refresh that is running.
     */
    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerView secondLevelRecycler;
    protected LinearLayoutManager layoutManager;
    // 二级分类列表
    protected CategoryListAdapter secondLevelAdapter;
    // 当前三级分类选择view
    protected CategoryThirdLevelView thirdLevelView;
    // 商品排序
    protected CategorySortView sortView;
    /**
     * Hidden and shown together with sortView in updateListVisibility.
     */
    protected View coverView;
    // 商品列表加载adapter
    protected GoodsListAdapter goodsAdapter;
    // 品牌筛选
    protected CategoryBrandView brandView;
    // 品牌筛选抽屉
    protected DrawerLayout drawerLayout;
    protected DrawerStateListener drawerListener;

    //三级分类列表数据
    protected ArrayList<GoodsCatBean> thirdLevelList;
    // 一级分类参数（id、名称、位置）
    protected CategoryArgs cateParams;
    // 上一个、下一个二级分类和三级分类
    protected GoodsCatBean prevSecondCategory;
    protected GoodsCatBean nextSecondCategory;
    /**
     * prevThirdCategory pairs with prevThirdState, the page number requested for it by
     * loadFallbackGoods. It can be the current category itself, as when handleLevelReset sets the
     * last third category with page 2.
     */
    protected GoodsCatBean prevThirdCategory;
    protected GoodsCatBean nextThirdCategory;
    protected TagActionListener loginSuccessListener;
    protected TagActionListener userStateListener;
    //二级分类所选分类id
    protected String secondLevelId;
    /**
     * Sent with tracking and saved by saveSelectedCategory after each first load or level reset.
     */
    protected String secondLevelName;
    /**
     * Holds the latest second-level response. The previous and next second categories are found in
     * it by index or by indexOf.
     */
    protected ArrayList<GoodsCatBean> secondLevelList;
    //三级分类所选分类id
    protected String thirdLevelId;
    /**
     * Passed to the goods adapter as the section label for the current third category.
     */
    protected String thirdLevelName;

    // 上一个、下一个三级分类待加载的页码，-1 表示没有
    protected int prevThirdState = -1;
    /**
     * nextThirdState is 2 when the current category has more pages, 1 when the next load is page 1
     * of the following sibling, and -1 after handleEndGoods runs past its last page.
     */
    protected int nextThirdState = -1;
    // 是否已经没有下一个三级分类
    protected boolean noMoreThird = false;
    protected boolean loadingFlag = false;

    //二、三级分类所选index
    protected int secondLevelIndex;
    /**
     * thirdLevelIndex is -1 when no third category is selected or none exist, and trackSelection
     * then sends empty level-3 fields.
     */
    protected int thirdLevelIndex;

    protected String firstCateName;
    protected String firstCateId;

    // 待选中的三级分类id，三级分类加载后校验
    protected String pendingThirdId;

    //埋点标识：0 不需要埋点数据  1一级分类  2二级分类  3三级分类
    protected int trackLevel = 0;

    //设置商品分类标题
    protected void showTitle() {
        // A null first-level name leaves the title text as it was.
        if (cateParams.getFirstLevelName() != null) {
            tv_title.setText(cateParams.getFirstLevelName());
        }
    }

    // 加载二级分类
    protected void loadSecondLevel() {
        // The response goes to secondLevelCallback, which keeps the selected second level if it is
        // still in the new list.
        CategoryBrandLoader.getInstance().loadSubCategories(this, "0", cateParams.getFirstLevelId(), secondLevelCallback, 0);
    }

    // 二级分类加载逻辑
    protected RequestCallback<SubCatBean> secondLevelCallback = new RequestCallback<SubCatBean>() {
        @Override
        public void onResponse(int loadFlag, SubCatBean result) {
            super.onResponse(loadFlag, result);
            // A null response changes nothing, so the previous list and selection stay.
            if (result == null) {
                return;
            }
            // 二级分类list
            secondLevelList = result.categories;
            // 如果二级分类为空 列表消失
            if (CollectionUtils.isEmpty(result.categories)) {
                // With no second-level entries, updateListVisibility turns off pulling and hides
                // the lists, the sort bar and the cover.
                updateListVisibility();
                return;
            }
            // 初始化适配器
            bindSecondLevel(result);

            //二级分类
            secondLevelIndex = CategoryNavigator.getInstance().findCategoryIndex(result.categories, secondLevelId);

            // 第一次进来时默认选择第一个二级分类，如果不为第一次，找到二级分类点中的index
            if (CollectionUtils.isEmpty(secondLevelId) || secondLevelIndex == -1) {
                // When no id is preselected, or the preselected id is missing from the new list,
                // the first entry is used. For example, a secondLevelId of "12" that is not in the
                // list gives index -1, so position 0 is selected.
                selectSecondLevel(0, result.categories.get(0));
            } else {
                // The row is highlighted before the selection runs. applySecondLevel sets the same
                // id again.
                secondLevelAdapter.setSelectedId(secondLevelId);
                selectSecondLevel(secondLevelIndex, result.categories.get(secondLevelIndex));
            }
        }
    };

    // 初始化二级分类选择列表
    private void bindSecondLevel(SubCatBean result) {
        // On a reload the existing adapter only gets the new data, so the recycler keeps the one
        // click lambda made on first binding.
        if (secondLevelAdapter != null) {
            secondLevelAdapter.setData(result.categories);
        } else {
            // 初始化adapter
            secondLevelAdapter = new CategoryListAdapter(this, result.categories,
                    (position, data) -> {
                        // Setting trackLevel before selecting makes the loadGoods that follows
                        // send a level-2 click track. Programmatic selections leave trackLevel
                        // unchanged.
                        trackLevel = 2;
                        selectSecondLevel(position, data);
                    });
            // 将adapter与recycler绑定
            secondLevelRecycler.setAdapter(secondLevelAdapter);
        }

    }

    // 选择二级分类
    protected void selectSecondLevel(int position, GoodsCatBean categories) {
        // A normal selection loads page 1 as a first load (state 0), which handleInitialGoods
        // processes.
        applySecondLevel(position, categories, false);
    }

    /**
     * isFromLastPage is true only when loadFallbackGoods steps back into the previous second
     * category. The goods are then requested with isLast "1" and state 4, and the third level with
     * flag 1.
     */
    private void applySecondLevel(int position, GoodsCatBean categories, boolean isFromLastPage) {
        if (categories == null) {
            return;
        }
        // 排序
        if (sortView != null) {
            // Sort and brand filters are reset before any load, because loadGoods reads both when
            // it builds the request and filters would otherwise carry over between categories.
            sortView.resetToSale();
        }
        // 品牌，筛选
        if (brandView != null) {
            brandView.clearSelection();
        }

        // 点中的二级分类 id，name
        secondLevelId = categories.getCate_id();
        secondLevelName = categories.getCate_name();

        secondLevelIndex = position;
        // 清空三级分类选中
        thirdLevelId = "";
        thirdLevelName = "";
        thirdLevelIndex = -1;
        // Old children are dropped so handleInitialGoods and resolveNextThird cannot index the
        // previous category's list. The empty thirdLevelId lets ThirdLevelCallback fall back to
        // the first or last child unless pendingThirdId matches.
        thirdLevelList = null;
        noMoreThird = false;
        // 二级分类列表更新选择
        if (secondLevelAdapter != null) {
            secondLevelAdapter.setSelectedId(secondLevelId);
        }
        // 如果无子分类
        if (categories.getHave_child() == 0) {
            // With no children, the second-level id is used as the goods category and
            // thirdLevelIndex stays -1, so the next-page logic uses a synthetic category bean.
            thirdLevelView.setVisibility(View.GONE);
            // 三级分类id 即为这个二级分类的id
            thirdLevelId = secondLevelId;
            // isLast "1" together with state 4 routes the response to handleLevelReset.
            if (isFromLastPage) {
                // 标记这次加载商品列表为二级分类页的最后一页
                loadGoods(1, thirdLevelId, "1", "0", 4);
            } else {
                loadGoods(1, thirdLevelId, "0", "0", 0);
            }

        } else { //如果有子分类

            // 加载三级分类
            loadThirdLevel(isFromLastPage);
        }
    }

    /**
     * Flag 1 is returned as loadFlag to ThirdLevelCallback, which then selects the last child
     * rather than the first.
     */
    private void loadThirdLevel(boolean isFromLastPage) {
        // 根据二级分类id加载三级分类
        CategoryBrandLoader.getInstance().loadSubCategories(this, "0", secondLevelId, thirdLevelCallback, isFromLastPage ? 1 : 0);
    }

    //三级分类加载回调处理
    private class ThirdLevelCallback extends RequestCallback<SubCatBean> {

        @Override
        public void onResponse(int loadFlag, SubCatBean result) {
            super.onResponse(loadFlag, result);
            // 如果无三级分类，隐藏三级分类的View
            if (result == null || CollectionUtils.isEmpty(result.categories)) {
                // Goods load with the second-level id on this path.
                thirdLevelView.setVisibility(View.GONE);
                thirdLevelId = secondLevelId;
                // Flag 1 means the user came back from the next second category, so the goods
                // request is marked as last page and handled by handleLevelReset.
                if (loadFlag == 1) {
                    loadGoods(1, thirdLevelId, "1", "0", 4);
                } else {
                    loadGoods(1, thirdLevelId, "0", "0", 0);
                }
                return;
            }
            // 待选中的三级分类在列表中时设为当前三级分类
            if (!CollectionUtils.isEmpty(pendingThirdId)) {
                // pendingThirdId is used once. It becomes the selection only if the response
                // contains it, and it is cleared either way so a later reload does not apply it
                // again.
                if (containsCategory(result, pendingThirdId)) {
                    thirdLevelId = pendingThirdId;
                    pendingThirdId = null;
                } else {
                    pendingThirdId = null;
                }
            }
            // The list is stored before any selection, because the goods handlers that run next
            // index into it.
            thirdLevelList = result.categories;

            // 三级分类菜单
            thirdLevelView.setVisibility(View.VISIBLE);
            // 初始化三级分类选择View
            thirdLevelView.setData(1, result.categories, (position, data) -> onThirdLevelClick(position, data));

            // 滚到三级分类中的当前分类
            thirdLevelIndex = CategoryNavigator.getInstance().findCategoryIndex(result.categories, thirdLevelId);

            // With no usable preselection, a list of 5 children under flag 1 selects index 4 as a
            // last-page load, while any other flag selects index 0.
            if (CollectionUtils.isEmpty(thirdLevelId) || thirdLevelIndex == -1) {
                // 如果是下拉
                if (loadFlag == 1) {
                    // 选中最后一个三级分类
                    applyThirdLevel(result.categories.size() - 1, result.categories.get(result.categories.size() - 1), true);
                } else {
                    // 选中三级分类第一个
                    selectThirdLevel(0, result.categories.get(0));
                }
            } else {
                // 选中该index的三级分类
                thirdLevelName = result.categories.get(thirdLevelIndex).getCate_name();
                // The preselected child is shown and loaded directly. thirdLevelIndex already
                // comes from findCategoryIndex, and trackLevel is left as it is.
                thirdLevelView.setSelection(thirdLevelIndex);
                // 加载该三级分类
                loadGoods(1, thirdLevelId, "0", "0", 0);
            }
        }

        // 点击回调
        private void onThirdLevelClick(int position, GoodsCatBean data) {
            // Marks the next goods request to be tracked as a level-3 click.
            trackLevel = 3;
            // 选取三级分类列表其中一个
            selectThirdLevel(position, data);
        }
    }

    protected RequestCallback<SubCatBean> thirdLevelCallback = new ThirdLevelCallback();

    // 点击第三级的回调
    private void selectThirdLevel(int position, GoodsCatBean categories) {
        applyThirdLevel(position, categories, false);
    }


    /**
     * Resets noMoreThird so handleInitialGoods works out the end state again for the new category.
     */
    private void applyThirdLevel(int position, GoodsCatBean categories, boolean isFromLastPage) {
        if (categories == null) {
            return;
        }
        // 选取三级分类的id,name,index
        thirdLevelId = categories.getCate_id();
        thirdLevelName = categories.getCate_name();
        thirdLevelIndex = position;
        noMoreThird = false;
        // 选择View选中
        thirdLevelView.setSelection(position);

        if (isFromLastPage) {
            loadGoods(1, thirdLevelId, "1", "0", 4);
        } else {
            loadGoods(1, thirdLevelId, "0", "0", 0);
        }
    }

    // 加载商品列表
    protected void loadGoods(int pageNo, String categoryId, String isLast, String curLabel, int moreState) {

        // Sort type and brand codes are read when the request is built, so a filter change takes
        // effect on the next loadGoods.
        androidx.b.a_2<String, Object> param = CategoryBrandLoader.getInstance()
                .buildGoodsParams("0", pageNo, categoryId, isLast, curLabel, getSortTypeValue(), CategoryNavigator.getInstance().getSelectedBrandCodes(brandView));
        // moreState chooses the GoodsListCallback branch: 0 is first load, 1 previous, 2 next, 3
        // end, 4 level reset.
        CategoryBrandLoader.getInstance().loadGoods(BaseCategoryActivity.this, param, moreState, goodsCallback);
        //埋点数据跟踪
        trackSelection();
    }

    private String getSortTypeValue() {
        // Falls back to "4" when there is no sort bar, the same default BaseConvenientZoneActivity
        // uses.
        return sortView != null ? sortView.getSortType() : "4";
    }

    // 商品列表加载
    private class GoodsListCallback extends RequestCallback<ClassifyGoodsListBean> {
        @Override
        public void onResponse(int loadFlag, ClassifyGoodsListBean result) {
            super.onResponse(loadFlag, result);

            // The refresh is ended before the null check, so the pull indicator stops even when
            // the response is null.
            if (refreshView.isRefreshing()) {
                refreshView.onRefreshComplete();
            }

            if (result == null) {
                return;
            }
            // 总页数
            int maxPage;
            // maxPage is the total divided by 10, rounded up. A total of 25 gives 3, 20 gives 2
            // and 0 gives 0.
            if (result.getTotal() % 10 == 0) {
                maxPage = result.getTotal() / 10;
            } else {
                maxPage = result.getTotal() / 10 + 1;
            }

            switch (loadFlag) {
                // 首次加载
                case 0:
                    handleInitialGoods(maxPage, result);
                    break;
                // 加载上一个三级分类
                case 1:
                    handlePrevGoods(maxPage, result);
                    break;
                // 加载下一个三级分类
                case 2:
                    handleNextGoods(maxPage, result);
                    break;
                // State 3 adds more pages after the third categories have run out, through
                // handleEndGoods.
                case 3:
                    handleEndGoods(maxPage, result);
                    break;
                // 从上一个二级分类的最后一页加载
                case 4:
                    handleLevelReset(maxPage, result);
                    break;
                default:
                    break;
            }
        }
    }

    protected RequestCallback<ClassifyGoodsListBean> goodsCallback = new GoodsListCallback();

    /**
     * Sets every neighbour field from the new selection, then replaces the list and records the
     * second-level choice.
     */
    private void handleInitialGoods(int maxPage, ClassifyGoodsListBean result) {
        // 确定下一个三级分类
        resolveNextThird(maxPage);
        // The previous third category is the sibling just before the current one, starting at page
        // 1. At index 0 or with no list there is none.
        if (CollectionUtils.isEmpty(thirdLevelList) || thirdLevelIndex <= 0) {
            prevThirdCategory = null;
            prevThirdState = -1;
        } else {
            prevThirdCategory = thirdLevelList.get(thirdLevelIndex - 1);
            prevThirdState = 1;
        }
        if (CollectionUtils.isEmpty(secondLevelList) || secondLevelIndex <= 0) {
            prevSecondCategory = null;
        } else {
            prevSecondCategory = secondLevelList.get(secondLevelIndex - 1);
        }
        if (CollectionUtils.isEmpty(secondLevelList) || secondLevelIndex + 1 >= secondLevelList.size()) {
            nextSecondCategory = null;
        } else {
            nextSecondCategory = secondLevelList.get(secondLevelIndex + 1);
        }

        // nextthird为空，说明已经到底可以上拉加载下一个二级分类了
        if (nextThirdCategory == null) {
            noMoreThird = true;
        }

        // 重置商品列表
        if (CollectionUtils.isEmpty(result.getList()) && !noMoreThird) {
            // An empty first page clears the list only while a next third category still exists.
            // When noMoreThird is set, the empty list still goes to the adapter so the pull modes
            // apply.
            updateListVisibility();
        } else {
            // updateLoadMode both sets refreshView's mode and returns the code the adapter
            // receives.
            goodsAdapter.setGoods(result.getList(), thirdLevelIndex, thirdLevelName, updateLoadMode());
            // 列表滚到头部
            refreshView.getRefreshableView().scrollToPosition(0);
            // stateView的状态
            updateStateView();
        }

        CategoryNavigator.getInstance().saveSelectedCategory(cateParams.getFirstLevelId(), cateParams.getFirstLevelName(), secondLevelId, secondLevelName);
    }

    // 确定下一个三级分类
    private void resolveNextThird(int maxPage) {
        // With maxPage 3, the next load is page 2 of the same category. With maxPage 1 and index 1
        // of 3 children, it is page 1 of index 2. At index 2 of 3 there is no next, and
        // handleInitialGoods sets noMoreThird.
        if (maxPage > 1) {
            nextThirdState = 2;
            // 确定下一个为同等级的下一页
            if (CollectionUtils.isEmpty(thirdLevelList) || thirdLevelIndex == -1) {
                // Without a third list, a bean carrying thirdLevelId stands in so later pages of
                // the same category can be requested.
                nextThirdCategory = new GoodsCatBean();
                nextThirdCategory.setCate_id(thirdLevelId);
                nextThirdCategory.setCate_name("");
            } else {
                nextThirdCategory = thirdLevelList.get(thirdLevelIndex);
            }
        } else if (CollectionUtils.isEmpty(thirdLevelList) || thirdLevelIndex + 1 >= thirdLevelList.size()) {
            // 没有下一个三级分类
            nextThirdState = 1;
            nextThirdCategory = null;
        } else {
            nextThirdState = 1;
            nextThirdCategory = thirdLevelList.get(thirdLevelIndex + 1);
        }
    }

    private void handlePrevGoods(int maxPage, ClassifyGoodsListBean result) {
        // The label is attached only when the page just received is the category's last page. With
        // maxPage 3, pages 1 and 2 carry no label and page 3 carries the category name.
        String curLabel = prevThirdState == maxPage ? prevThirdCategory.getCate_name() : null;
        // The index is taken before prevThirdCategory moves on, so the adapter and the selector
        // use the category whose goods just arrived.
        int prevThirdIndex = CollectionUtils.isEmpty(thirdLevelList) ? -1 : thirdLevelList.indexOf(prevThirdCategory);

        // Counts pages upward while the previous category has more. After that it moves to the
        // sibling before it, or to none at index 0.
        if (prevThirdState + 1 <= maxPage) {
            prevThirdState++;
        } else if (!CollectionUtils.isEmpty(thirdLevelList) && thirdLevelList.indexOf(prevThirdCategory) >= 1) {
            prevThirdCategory = thirdLevelList.get(thirdLevelList.indexOf(prevThirdCategory) - 1);
            prevThirdState = 1;
        } else {
            prevThirdCategory = null;
            prevThirdState = -1;
        }
        // 列表为空时继续向上加载
        if (CollectionUtils.isEmpty(result.getList())) {
            // An empty page goes straight on to the next earlier category, so the user does not
            // have to pull again.
            loadFallbackGoods();
        } else {
            goodsAdapter.addPrevGoods(result.getList(), prevThirdIndex, curLabel);
            // The selector only follows when it is shown, which it is not for a second level
            // without children.
            if (thirdLevelView != null && thirdLevelView.getVisibility() == View.VISIBLE) {
                thirdLevelView.setSelection(prevThirdIndex);
            }
        }
        updateStateView();
    }

    /**
     * The label is attached only to page 1 of a category (state 1), and it is worked out before
     * the state advances. With maxPage 2, state 1 becomes 2, then 2 resets to 1 and moves to the
     * next sibling.
     */
    private void handleNextGoods(int maxPage, ClassifyGoodsListBean result) {
        // 下一个三级分类的index
        int nextThirdIndex = CollectionUtils.isEmpty(thirdLevelList) ? -1 : thirdLevelList.indexOf(nextThirdCategory);
        String curLabel = null;
        if (nextThirdState == 1) {
            curLabel = nextThirdCategory == null ? null : nextThirdCategory.getCate_name();
        }

        if (nextThirdState < maxPage) {
            nextThirdState++;
        } else {
            nextThirdState = 1;
            if (CollectionUtils.isEmpty(thirdLevelList) || thirdLevelList.indexOf(nextThirdCategory) + 1 >= thirdLevelList.size()) {
                nextThirdCategory = null;
            } else {
                nextThirdCategory = thirdLevelList.get(thirdLevelList.indexOf(nextThirdCategory) + 1);
            }
        }

        if (nextThirdCategory == null) {
            noMoreThird = true;
        }
        // false marks a next-category append, unlike handleEndGoods, which passes true.
        goodsAdapter.addNextGoods(result.getList(), nextThirdIndex, curLabel, false, updateLoadMode());
    }

    /**
     * Runs after stepping back into the previous second category from its last page. Nothing comes
     * after it, so the next fields are closed and the previous pointer targets earlier content of
     * this category.
     */
    private void handleLevelReset(int maxPage, ClassifyGoodsListBean result) {
        String curLabel = null;
        // 关闭下一页
        nextThirdCategory = null;
        nextThirdState = 1;
        noMoreThird = true;
        if (maxPage > 1) {
            prevThirdState = 2;
            if (CollectionUtils.isEmpty(thirdLevelList)) {
                prevThirdCategory = new GoodsCatBean();
                prevThirdCategory.setCate_id(secondLevelId);
                prevThirdCategory.setCate_name("");
            } else {
                prevThirdCategory = thirdLevelList.get(thirdLevelList.size() - 1);
            }
        } else {
            // 分为两点 一存在thirdList  一个不存在list
            if (!CollectionUtils.isEmpty(thirdLevelList)) {
                // 至少有两个时取倒数第二个
                if (thirdLevelList.size() >= 2) {
                    // On a single page with at least two children, the second-to-last child
                    // becomes the previous one at page 1. With one child there is nothing earlier.
                    prevThirdCategory = thirdLevelList.get(thirdLevelList.size() - 2);

                    prevThirdState = 1;
                } else {
                    prevThirdCategory = null;
                    prevThirdState = -1;
                }
                // The label is set only in the single-page case with children, where it names the
                // category just loaded.
                curLabel = thirdLevelName;
            } else {
                prevThirdCategory = null;
                prevThirdState = -1;
            }

        }
        // The previous second category is now the current one, so its neighbours are found again.
        updateSecondNeighbors();
        // Passes 1, the code updateLoadMode returns when noMoreThird is set, without changing
        // refreshView's mode here.
        goodsAdapter.setGoods(result.getList(), thirdLevelIndex, curLabel, 1);
        updateStateView();

        CategoryNavigator.getInstance().saveSelectedCategory(cateParams.getFirstLevelId(), cateParams.getFirstLevelName(), secondLevelId, secondLevelName);
    }

    // 以原上一个二级分类为当前，更新前后二级分类
    private void updateSecondNeighbors() {
        if (CollectionUtils.isEmpty(secondLevelList)) {
            prevSecondCategory = null;
            nextSecondCategory = null;
            return;
        }
        // For the list [A, B, C] with B as the old previous category, the previous becomes A and
        // the next becomes C. If B is not in the list, indexOf gives -1, so the previous becomes
        // null and the next becomes the entry at index 0.
        int currentIndex = secondLevelList.indexOf(prevSecondCategory);
        int prevIndex = currentIndex - 1;
        if (prevIndex >= 0) {
            prevSecondCategory = secondLevelList.get(prevIndex);
        } else {
            prevSecondCategory = null;
        }

        currentIndex++;
        if (currentIndex < secondLevelList.size()) {
            nextSecondCategory = secondLevelList.get(currentIndex);
        } else {
            nextSecondCategory = null;
        }
    }

    /**
     * Counts pages while more remain. After the last page it sets nextThirdState to -1 and clears
     * noMoreThird, so updateLoadMode falls through to the second-level check.
     */
    private void handleEndGoods(int maxPage, ClassifyGoodsListBean result) {
        if (nextThirdState < maxPage) {
            nextThirdState++;
        } else {
            nextThirdState = -1;
            noMoreThird = false;
        }
        // The list is cleared only when nothing arrived and nothing is shown yet. Otherwise the
        // page, even an empty one, is appended.
        if (CollectionUtils.isEmpty(result.getList()) && !goodsAdapter.hasGoods()) {
            updateListVisibility();
        } else {
            goodsAdapter.addNextGoods(result.getList(), -1, null, true, updateLoadMode());
        }
    }

    /**
     * Turns off both pull directions, then shows or hides the lists by whether data exists. The
     * third-level view is set again at the end by its own list, so that rule wins.
     */
    private void updateListVisibility() {
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        if (CollectionUtils.isEmpty(secondLevelList)) {
            secondLevelRecycler.setVisibility(View.GONE);
            thirdLevelView.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        } else {
            secondLevelRecycler.setVisibility(View.VISIBLE);
            thirdLevelView.setVisibility(View.VISIBLE);
            sortView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
        }
        if (CollectionUtils.isEmpty(thirdLevelList)) {
            thirdLevelView.setVisibility(View.GONE);
        } else {
            thirdLevelView.setVisibility(View.VISIBLE);
        }
        if (goodsAdapter != null) {
            goodsAdapter.clear();
        }
    }

    /**
     * Returns 1 while more third categories or pages lie ahead or noMoreThird is set. It returns 2
     * with pulls both ways when only a next second category remains, and 4 when nothing follows.
     */
    private int updateLoadMode() {
        if (nextThirdCategory != null || noMoreThird) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return 1;
        }
        if (nextSecondCategory != null) {
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            return 2;
        } else {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return 4;
        }
    }


    /**
     * Header state 1 means earlier third-level content exists, 2 means only a previous second
     * category exists, and 0 means nothing is above.
     */
    private void updateStateView() {
        if (prevThirdCategory != null || prevThirdState != -1) {
            stateView.setState(1);
        } else if (prevSecondCategory != null) {
            stateView.setState(2);
        } else {
            stateView.setState(0);
        }

    }

    // 加载上一个三级分类，没有则加载上一个二级分类
    protected void loadFallbackGoods() {
        if (prevThirdCategory != null) {
            // prevThirdState is used as the page number, and state 1 sends the response to
            // handlePrevGoods.
            loadGoods(prevThirdState, prevThirdCategory.getCate_id(), "1", "0", 1);
        } else if (prevSecondCategory == null || CollectionUtils.isEmpty(secondLevelList)) {
            // With nothing above, the pull is simply ended.
            refreshView.onRefreshComplete();
        } else {
            // Steps into the previous second category and loads its last part, from which
            // handleLevelReset continues.
            applySecondLevel(secondLevelList.indexOf(prevSecondCategory), prevSecondCategory, true);
        }
    }

    //站内搜索数据埋点跟踪
    private void trackSelection() {

        // Only clicks set trackLevel, and it is cleared here so later paging loads send no track.
        if (trackLevel == 1 || trackLevel == 2 || trackLevel == 3) {

            Map<String, String> map = new HashMap<>();
            map.put("categ_level1_id", cateParams.getFirstLevelId());
            map.put("categ_level1_name", cateParams.getFirstLevelName());
            map.put("categ_level2_id", secondLevelId);
            map.put("categ_level2_name", secondLevelName);
            if (thirdLevelIndex == -1) {
                map.put("categ_level3_id", "");
                map.put("categ_level3_name", "");
            } else {
                map.put("categ_level3_id", thirdLevelId);
                map.put("categ_level3_name", thirdLevelName);
            }

            //一级，二级，三级分类位置
            int one = cateParams.getFirstLevelIndex() + 1, two = secondLevelIndex + 1, three = thirdLevelIndex + 1;

            // With trackLevel 3, first-level index 0, second index 2 and third index 1, the label
            // is "3_1_3_2". An unselected third level gives position 0.
            String label = trackLevel + "_" + one + "_" + two + "_" + three;

            CategoryNavigator.getInstance().trackCategoryClick(map, label);

            trackLevel = 0;
        }
    }

    // 判断分类数组中，是否包含"id"
    private boolean containsCategory(SubCatBean result, String id) {
        // Null entries in the list are skipped, and a null id matches nothing.
        if (id == null) return false;
        boolean contains = false;
        for (GoodsCatBean subCatBean : result.categories) {

            if (subCatBean != null && subCatBean.getCate_id().equals(id)) {
                contains = true;
                break;
            }
        }

        return contains;
    }


}
