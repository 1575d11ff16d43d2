/*
 * Builds a category browsing screen from child fragments: a search bar, three category-level
 * panels, a sort bar and a goods list. All of them share one CategoryInfo that holds the selected
 * ids and lists. The children call back into this class through resetFilters, selectCategory and
 * reloadFirstLevel, and it then resets sorting, loads subcategories or requests goods through the
 * goods fragment. The static categoryType keeps the current category type between calls and is
 * used when goods are reloaded for the third level.
 */
package app.classify.ui;

import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import app.header.HeaderActionListener;
import app.header.IntentHandler;
import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;
import com.fn.b2b.main.classify.view.CategoryBrandView;
import com.fn.b2b.main.classify.view.CategoryFirstLevelGridView;

import app.classify.CategoryInfo;
import lib.core.utils.StringUtils;

public class CategoryFragment extends BaseDialogFragment implements IntentHandler, HeaderActionListener {
    /**
     * This field is static, so all instances share it. An empty type falls back to "2".
     */
    public static String categoryType = "2";
    // 一次分类
    private final FirstLevelFragment firstLevelFragment = new FirstLevelFragment();
    // 二次分类
    private final SecondLevelCategoryFragment secondLevelFragment = new SecondLevelCategoryFragment();
    // 三次分类
    private final CategorySecondLevelFragment thirdLevelFragment = new CategorySecondLevelFragment();
    // 排序头部
    private final SortBarFragment sortFragment = new SortBarFragment();
    // 商品列表
    private final CategoryGoodsFragment goodsFragment = new CategoryGoodsFragment();

    /**
     * addChildFragments hands this single object to every child, so all panels read and write the
     * same selection state.
     */
    protected CategoryInfo categoryData = new CategoryInfo();

    /**
     * Each child gets its views and the shared state before it is added, and one commit at the end
     * adds them all. The method reads rootView, so it runs from initView only after
     * super.initView.
     */
    private void addChildFragments() {
        // 添加子fragment
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_top, new CategorySearchBarFragment());

        // The grid, panels, sort cover, brand view and drawer belong to this fragment's layout, so
        // their references are passed directly to the children that drive them.
        CategoryFirstLevelGridView gridView = rootView.findViewById(R.id.v_first_level_grid);
        firstLevelFragment.bindGridView(categoryData, gridView);
        transaction.add(R.id.v_first_level, firstLevelFragment);

        int secondId = R.id.v_second_level;
        View secondView = rootView.findViewById(secondId);
        secondLevelFragment.bindCategoryState(categoryData, secondView);
        transaction.add(secondId, secondLevelFragment);

        int thirdId = R.id.v_third_level;
        View thirdView = rootView.findViewById(thirdId);
        thirdLevelFragment.bind(categoryData, thirdView);
        transaction.add(thirdId, thirdLevelFragment);

        int sortId = R.id.v_sort;
        View sortView = rootView.findViewById(sortId);
        View sortCoverView = rootView.findViewById(R.id.v_sort_cover);
        CategoryBrandView brandView = rootView.findViewById(R.id.cbv_brand);
        DrawerLayout drawerView = rootView.findViewById(R.id.dl_drawer);
        sortFragment.bindSortViews(categoryData, sortView, sortCoverView, brandView, drawerView);
        transaction.add(sortId, sortFragment);

        goodsFragment.setCategoryState(categoryData);
        transaction.add(R.id.v_goods, goodsFragment);

        transaction.commit();
    }

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    /**
     * 渲染View
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        addChildFragments();
    }

    public void refreshFirstLevel() {
        if (firstLevelFragment != null) {
            firstLevelFragment.refreshExpandState();
        }
    }

    /**
     * Does nothing here; HomeCategoryFragment overrides it to read category ids from the intent.
     */
    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * Returns the brand selected in the sort bar.
     */
    public String getSelectedBrand() {
        if (sortFragment != null) {
            return sortFragment.getSelectedBrand();
        }
        return "";
    }

    public String getSortMode() {
        if (sortFragment != null) {
            return sortFragment.getSortState();
        }
        return "4";
    }

    /**
     * An empty catType resets the static categoryType to "2", but catType is still passed
     * unchanged to requestGoods.
     */
    public void loadGoods(int loadType, String firstId, String secondId, String sortType, String catType, int loadingDialog) {
        if (goodsFragment != null) {
            if (StringUtils.isEmpty(catType)) {
                categoryType = "2";
            }
            goodsFragment.requestGoods(loadType, firstId, secondId, sortType, catType, loadingDialog);
        }
    }

    /**
     * FirstLevelFragment calls this after a first-level selection or load. It clears the sort and
     * then reloads the second-level list.
     */
    protected void resetFilters() {
        sortFragment.resetSort();
        if (secondLevelFragment != null) {
            secondLevelFragment.loadSubCategories();
        }
    }

    public void loadThirdLevelGoods() {
        boolean isVisible = thirdLevelFragment != null && thirdLevelFragment.isViewVisible();
        // The id comes from the third-level panel's selection while that panel is visible, and
        // otherwise from the second-level id. For example, with the panel hidden and subCategoryId
        // "12", this calls loadGoods(1, "12", "0", "0", categoryType, 0).
        String secondId = isVisible ? thirdLevelFragment.getSelectedId() : categoryData.subCategoryId;
        loadGoods(1, secondId, "0", "0", categoryType, 0);
    }

    /**
     * 选中二级分类
     */
    protected void onCategorySelected(boolean reload, GoodsCatBean cat) {
        // The current subCategoryId is highlighted in the second-level panel before selectCategory
        // handles loading.
        if (secondLevelFragment != null) {
            secondLevelFragment.selectCategory(categoryData.subCategoryId);
        }
        selectCategory(reload, cat);
    }

    public void reloadFirstLevel() {
        // loadFirstLevelData is handed over as the retry action for the network tips.
        showNetworkTips(this::loadFirstLevelData);
    }

    public void loadFirstLevelData() {
        if (firstLevelFragment != null) {
            firstLevelFragment.loadCategories();
        }
    }

    /**
     * show=true hides the second and third panels and the sort bar, then stops refresh on the
     * goods list and clears it. show=false brings back only the second panel and the sort bar; the
     * third panel stays hidden.
     */
    public void onSortToggle(boolean show) {
        if (show) {
            secondLevelFragment.hidePanel();
            thirdLevelFragment.hideView();
            sortFragment.hideSortBar();
            goodsFragment.disableRefreshAndClear();
        } else {
            secondLevelFragment.showPanel();
            sortFragment.showSortBar();
        }
    }

    public void selectThirdLevel(int idx) {
        boolean visible = thirdLevelFragment != null && thirdLevelFragment.isViewVisible();
        if (visible) {
            thirdLevelFragment.selectPosition(idx);
        }
    }

    /**
     * For a leaf category (have_child 0), the third panel is hidden and goods load right away:
     * other=true passes "1" with loading dialog 4, and false passes "0" with 0. The request uses
     * catInfo.type directly, and categoryType is updated only afterwards, for later calls. For a
     * category with children, the type resets to "2" and the third-level panel loads them.
     */
    public void selectCategory(boolean other, GoodsCatBean catInfo) {
        sortFragment.resetSort();
        if (catInfo.have_child == 0) {
            thirdLevelFragment.hideView();
            if (other) {
                loadGoods(1, categoryData.subCategoryId, "1", "0", catInfo.type, 4);
            } else {
                loadGoods(1, categoryData.subCategoryId, "0", "0", catInfo.type, 0);
            }

            if (StringUtils.isEmpty(catInfo.type)) {
                categoryType = "2";
            } else {
                categoryType = catInfo.type;
            }
        } else {
            if (thirdLevelFragment != null) {
                categoryType = "2";
                thirdLevelFragment.loadSubCategories(other);
            }
        }
    }


    public void refreshThirdLevel() {
        // The third panel is shown only while categoryData.thirdCategories has entries, and is
        // hidden otherwise.
        boolean hasThird = !StringUtils.isEmptyList(categoryData.thirdCategories);
        if (!hasThird) {
            thirdLevelFragment.hideView();
        } else {
            thirdLevelFragment.showView();
        }
    }
}
