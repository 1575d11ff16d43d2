/*
 * Runs the sort bar above the goods list: sales order, a price order that toggles between two
 * directions, and a brand filter in a side drawer. sortState holds the choice, as "4" for sales
 * and "2" or "3" for the two price directions; getSortState and getSelectedBrand expose it. Each
 * tap that changes the sort or confirms brands calls the parent CategoryFragment's
 * loadThirdLevelGoods. bindSortViews must run before the brand tab is used, since it supplies the
 * panel, the drawer and the shared CategoryInfo. The drawer stays locked closed except while it is
 * open.
 */
package app.classify.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.classify.CategoryApi;
import app.classify.CategoryInfo;
import app.classify4.BrandAdapter;
import app.track.page.ClassifyTracker;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsBrandQueryBean;
import com.fn.b2b.main.classify.view.CategoryBrandView;

import java.util.ArrayList;
import java.util.Set;

import lib.core.utils.StringUtils;

/**
 * 作用 展示品牌 排序 筛选操作
 */
public class SortBarFragment extends BaseDialogFragment {
    private TextView sortSaleView;
    private TextView sortPriceView;
    private ImageView priceUpIcon;
    private ImageView priceDownIcon;
    private TextView brandSortView;
    private View contentView;
    protected View sortMaskView;
    private CategoryBrandView brandPanel;  // 品牌选择面板
    private DrawerLayout drawerLayout;
    /**
     * Sort code for the goods query; set to "4" by initView and by resetSort.
     */
    private String sortState;
    private CategoryInfo sortCategoryState;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_sort;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        sortSaleView = view.findViewById(R.id.tv_sort_sale);
        sortSaleView.setOnClickListener(v -> onSaleClick(v));
        sortPriceView = view.findViewById(R.id.tv_sort_price);
        priceUpIcon = view.findViewById(R.id.iv_price_up);
        priceDownIcon = view.findViewById(R.id.iv_price_down);
        View priceSortButton = view.findViewById(R.id.ll_sort_price);
        priceSortButton.setOnClickListener(v -> onPriceClick(v));
        brandSortView = view.findViewById(R.id.tv_sort_brand);
        brandSortView.setOnClickListener(v -> onBrandClick(v));
        // Every tab is greyed first, then sales is highlighted as the default.
        resetSortViews();
        sortSaleView.setTextColor(getResources().getColor(R.color.main_color));
        sortState = "4";
    }

    private void onSaleClick(View v) {
        selectSaleSort();
    }

    private void onPriceClick(View v) {
        togglePriceSort();
    }

    private void onBrandClick(View v) {
        openBrandDrawer();
    }

    private void selectSaleSort() {
        // A repeat tap on sales returns early, so the list is not reloaded.
        if ("4".equals(sortState))
            return;
        sortState = "4";
        sortSaleView.setTextColor(getResources().getColor(R.color.main_color));
        sortPriceView.setTextColor(getResources().getColor(R.color.color_333333));
        priceUpIcon.setImageResource(R.drawable.icon_up);
        priceDownIcon.setImageResource(R.drawable.icon_d);
        notifyParentSortChanged();
    }

    private void notifyParentSortChanged() {
        if (getParentFragment() instanceof CategoryFragment) {
            ((CategoryFragment) getParentFragment()).loadThirdLevelGoods();
        }
    }

    /**
     * From "2" a tap goes to "3"; from any other state, including "4" or "3", it goes to "2". So
     * the first tap from sales gives "2", the next gives "3", then "2" again, and each tap reloads
     * the list.
     */
    private void togglePriceSort() {
        sortSaleView.setTextColor(getResources().getColor(R.color.color_333333));
        sortPriceView.setTextColor(getResources().getColor(R.color.main_color));
        if ("2".equals(sortState)) {
            sortState = "3";
            priceUpIcon.setImageResource(R.drawable.icon_up);
            priceDownIcon.setImageResource(R.drawable.icon_dr);
        } else {
            sortState = "2";
            priceUpIcon.setImageResource(R.drawable.icon_upr);
            priceDownIcon.setImageResource(R.drawable.icon_d);
        }
        notifyParentSortChanged();
    }

    /**
     * Brands are requested for the current second-level id only when the panel holds none. In that
     * case the drawer is opened from the result callback after setData.
     */
    private void openBrandDrawer() {
        if (brandPanel != null && brandPanel.hasNoBrandData()) {
            CategoryApi.getInstance().requestBrands(getActivity(), sortCategoryState.subCategoryId, CategoryFragment.categoryType,
                    new BrandAdapter(brandList -> applyBrandList(brandList)));
        } else {
            closeBrandDrawer();
        }
    }

    private void applyBrandList(ArrayList<GoodsBrandQueryBean> brandList) {
        if (brandPanel != null && drawerLayout != null) {
            brandPanel.setData(brandList);
            drawerLayout.openDrawer(brandPanel);
        }
    }

    private void closeBrandDrawer() {
        if (brandPanel != null && drawerLayout != null) {
            drawerLayout.openDrawer(brandPanel);
        }
    }

    /**
     * The brand tab is highlighted, and a tracking event recorded, only when a brand is chosen.
     */
    private void updateBrandHighlight(boolean isSelected) {
        if (isSelected) {
            brandSortView.setTextColor(getResources().getColor(R.color.main_color));
            ClassifyTracker.trackCol113003();
        } else {
            brandSortView.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Returns the bar to sales order and clears the brand panel without notifying the parent, so
     * the caller decides when to reload.
     */
    public void resetSort() {
        resetSortViews();
        sortState = "4";
        sortSaleView.setTextColor(getResources().getColor(R.color.main_color));
    }

    private void resetSortViews() {
        sortSaleView.setTextColor(getResources().getColor(R.color.color_333333));
        sortPriceView.setTextColor(getResources().getColor(R.color.color_333333));
        priceUpIcon.setImageResource(R.drawable.icon_up);
        priceDownIcon.setImageResource(R.drawable.icon_d);
        brandSortView.setTextColor(getResources().getColor(R.color.color_333333));
        // The panel is null until bindSortViews runs, which is the case during initView.
        if (brandPanel != null)
            brandPanel.clearData();
    }

    private void dismissBrandDrawer() {
        if (brandPanel != null && drawerLayout != null) {
            drawerLayout.closeDrawer(brandPanel);
        }
    }

    public void hideSortBar() {
        if (contentView == null || sortMaskView == null)
            return;
        contentView.setVisibility(View.GONE);
        sortMaskView.setVisibility(View.VISIBLE);
    }

    public void showSortBar() {
        if (contentView == null || sortMaskView == null)
            return;
        contentView.setVisibility(View.VISIBLE);
        sortMaskView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns an empty string while no panel is bound.
     */
    public String getSelectedBrand() {
        return brandPanel != null ? brandPanel.getSelectedBrand() : "";
    }

    /**
     * Locking closed stops the drawer from opening by swipe, while openDrawer called from code
     * still opens it. DrawerStateListener unlocks it while open, so it can be swiped shut, and
     * locks it again on close.
     */
    public void bindSortViews(CategoryInfo categoryInfo, View contentView, View sortMaskView,
                              CategoryBrandView brandPanel, DrawerLayout drawerLayout) {
        this.sortCategoryState = categoryInfo;
        this.contentView = contentView;
        this.sortMaskView = sortMaskView;
        this.brandPanel = brandPanel;
        this.brandPanel.inflateView(new BrandPanelListener());
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.drawerLayout.addDrawerListener(new DrawerStateListener());
    }

    public String getSortState() {
        return this.sortState;
    }

    private class BrandPanelListener implements CategoryBrandView.OnBrandSelectListener {
        @Override
        public void onConfirm(Set<String> brandList) {
            dismissBrandDrawer();
            String brandId = getSelectedBrand();
            updateBrandHighlight(!StringUtils.isEmptyText(brandId));
            notifyParentSortChanged();
        }

        @Override
        public void cancel() {
            dismissBrandDrawer();
        }
    }

    private class DrawerStateListener implements DrawerLayout.DrawerListener {
        @Override
        public void onDrawerSlide(View view, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View view) {
            if (drawerLayout != null)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerClosed(View view) {
            if (drawerLayout != null)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }
}
