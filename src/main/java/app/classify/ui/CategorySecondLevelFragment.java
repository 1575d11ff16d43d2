/*
 * Shows the sub categories of the current category as a horizontal, centre-scrolling list and
 * drives the goods list of the parent CategoryFragment. bind must supply the shared CategoryInfo
 * before loadSubCategories or any click, because both read it without a null check. A loaded list
 * is stored in that state, highlighted and scrolled to its selected position, and then the goods
 * of the selected third-level category are requested. An empty result hides the row and loads the
 * goods of the sub category itself. Goods loads happen only when the parent fragment is a
 * CategoryFragment.
 */
package app.classify.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.classify.CategoryApi;
import app.classify.CategoryInfo;
import app.classify3.ThirdLevelCategoryAdapter;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;
import com.fn.b2b.main.classify.bean.SubCatBean;
import com.fn.b2b.main.classify.view.CenterLayoutManager;

import lib.core.utils.StringUtils;

/**
 * 二级分类横向列表
 */
public class CategorySecondLevelFragment extends BaseDialogFragment {

    private RecyclerView subCatList;
    private View containerView;

    private ThirdLevelCategoryAdapter subCatAdapter;

    private CenterLayoutManager layoutManager;

    /**
     * Shared selection state; this fragment writes categoryType, the selection and the sub
     * category list into it.
     */
    private CategoryInfo categoryState;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_second_level;
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        subCatList = rootView.findViewById(R.id.rv);
        layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        subCatList.setLayoutManager(layoutManager);
        subCatAdapter = new ThirdLevelCategoryAdapter(getContext(),
                (position, categoryBean) -> onCategoryClicked(position, categoryBean));
        subCatList.setAdapter(subCatAdapter);
    }

    private void onCategoryClicked(int position, GoodsCatBean categoryBean) {
        // A click marks the selection as level 3, then highlights the position the state settled
        // on and reloads goods without the reset conditions.
        categoryState.categoryType = 3;
        categoryState.selectCategory(position, categoryBean);
        selectPosition(categoryState.selectedPosition);
        reloadGoods(false);
    }

    /**
     * rootView is the container shown or hidden by showView and hideView, which can be a different
     * view from this fragment's own layout.
     */
    public void bind(CategoryInfo classifyState, View rootView) {
        this.categoryState = classifyState;
        this.containerView = rootView;
    }

    public String getSelectedId() {
        // Null until onInitView has created the adapter.
        return subCatAdapter != null ? subCatAdapter.getSelectedCateId() : null;
    }

    public void hideView() {
        if (containerView != null) {
            containerView.setVisibility(View.GONE);
        }
    }

    public boolean isViewVisible() {
        return containerView != null && containerView.getVisibility() == View.VISIBLE;
    }

    public void loadSubCategories(final boolean reset) {
        // The reset flag is sent as 1 or 0, and the callback treats msgWhat 1 as the reset case.
        CategoryApi.getInstance()
                .requestSubCategories(getActivity(), categoryState.subCategoryId,
                new SubCatCallback(), reset ? 1 : 0);
    }

    private void reloadGoods(boolean reset) {
        // Reset sends cancel condition "1" and sort type 4; a plain reload sends "0" and 0.
        String cancelConditon = reset ? "1" : "0";
        int sortType = reset ? 4 : 0;

        if (getParentFragment() instanceof CategoryFragment) {
            ((CategoryFragment) getParentFragment())
                    .loadGoods(1, categoryState.thirdCategoryId, cancelConditon,
                        "0", CategoryFragment.categoryType, sortType);
        }
    }

    public void selectPosition(int position) {
        if(subCatAdapter != null) {
            subCatAdapter.setSelectedPosition(position);
        }
        if (layoutManager != null) {
            layoutManager.smoothScrollToPosition(subCatList, new RecyclerView.State(), position);
        }
    }

    public void showView() {
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    private class SubCatCallback extends CallbackAdapter<SubCatBean> {
        @Override
        public void onValue(int msgWhat, SubCatBean subCatBean) {
            super.onValue(msgWhat, subCatBean);

            // A null or empty result hides the row and loads the goods of the sub category itself.
            if(subCatBean == null || StringUtils.isListEmpty(subCatBean.categories)) {
                hideView();
                // Uses subCategoryId, not thirdCategoryId, since no third-level choice exists;
                // msgWhat 1 again maps to "1" and sort 4.
                if (getParentFragment() instanceof CategoryFragment) {
                    ((CategoryFragment) getParentFragment()).loadGoods(1, categoryState.subCategoryId,
                            msgWhat == 1 ? "1" : "0", "0", CategoryFragment.categoryType, msgWhat == 1 ? 4 : 0);
                }
                return;
            }

            showView();
            // The state is updated before setData so the adapter highlights the selectedPosition
            // computed for this list.
            categoryState.setSubCategories(subCatBean.categories, msgWhat == 1);
            subCatAdapter.setData(subCatBean.categories, categoryState.selectedPosition);
            if (layoutManager != null) {
                layoutManager.smoothScrollToPosition(subCatList, new RecyclerView.State(), categoryState.selectedPosition);
            }
            // Reloads goods for the third-level category now held in categoryState, passing on the
            // reset flag.
            reloadGoods(msgWhat == 1);
        }
    }
}
