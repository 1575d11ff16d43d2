/*
 * Lists the second-level categories under the shared state's firstCateId and reports the selection
 * to the parent CategoryFragment. bindCategoryState must run before loadSubCategories or any
 * click, since both use categoryState without a null check. SubCategoryCallback stores the list in
 * CategoryInfo and tells the parent whether any categories exist. It then fills the adapter with
 * subCategoryId highlighted and selects the entry at selectedIndex. A click updates the highlight
 * and the shared state, then notifies the parent.
 */
package app.classify.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CallbackAdapter;
import app.classify.CategoryApi;
import app.classify.CategoryInfo;
import app.classify3.SecondLevelCategoryAdapter;
import app.track.page.ChannelTracker;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;
import com.fn.b2b.main.classify.bean.SubCatBean;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 * 作用 填充二级分类数据
 */
public class SecondLevelCategoryFragment extends BaseDialogFragment {

    private SecondLevelCategoryAdapter categoryAdapter;
    private CategoryInfo categoryState;
    /**
     * Container shown by showPanel and hidden by hidePanel; both do nothing until
     * bindCategoryState supplies it.
     */
    private View panelView;

    public void bindCategoryState(CategoryInfo categoryState, View categoryPanel) {
        this.categoryState = categoryState;
        this.panelView = categoryPanel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_second_level;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new SecondLevelCategoryAdapter(getContext());
        categoryAdapter.setOnItemClickListener((int pos, @NonNull GoodsCatBean item) -> onCategoryClick(pos, item));
        rv.setAdapter(categoryAdapter);
    }

    /**
     * Highlights the item first, then writes categoryType 2 and the selection into the shared
     * state before the parent is told, so the parent reads the new state. The extra tracking event
     * fires only for items of type "1", and only while tracking is enabled.
     */
    private void onCategoryClick(int position, GoodsCatBean item) {
        selectCategory(item.cate_id);
        categoryState.categoryType = 2;
        categoryState.selectCategory(position, item);
        notifyParentCategoryChanged(item);
        if (StringUtils.isTrackEnabled() && !StringUtils.isEmptyText(item.type)
                && TextUtils.equals(item.type, "1"))
            ChannelTracker.trackCol137008();
    }

    public void loadSubCategories() {
        // firstCateId is sent as a string, with request id 0.
        CategoryApi.getInstance().requestSubCategories(getActivity(), String.valueOf(categoryState.firstCateId), new SubCategoryCallback(), 0);
    }

    public void selectCategory(String categoryId) {
        if (categoryAdapter != null)
            categoryAdapter.setSelectedCateId(categoryId);
    }

    private void updateCategories(List<GoodsCatBean> categories, String cateId) {
        if (categoryAdapter != null)
            categoryAdapter.setData(categories, cateId);
    }

    public void hidePanel() {
        if (panelView == null)
            return;
        panelView.setVisibility(View.GONE);
    }

    public void showPanel() {
        if (panelView == null)
            return;
        panelView.setVisibility(View.VISIBLE);
    }

    private void notifyParentSecondLevel(boolean noSubCategories) {
        if (getParentFragment() instanceof CategoryFragment) {
            ((CategoryFragment) getParentFragment()).onSortToggle(noSubCategories);
        }
    }

    private void notifyParentCategoryChanged(GoodsCatBean firstGoodsCat) {
        if (getParentFragment() instanceof CategoryFragment) {
            ((CategoryFragment) getParentFragment()).selectCategory(false, firstGoodsCat);
        }
    }

    private class SubCategoryCallback extends CallbackAdapter<SubCatBean> {
        @Override
        public void onSuccess(int requestId, SubCatBean subCatBean) {
            super.onSuccess(requestId, subCatBean);
            if (subCatBean == null)
                return;
            ArrayList<GoodsCatBean> thirdLevels = subCatBean.categories;
            categoryState.setCategories(thirdLevels);
            // An empty or null list calls onSortToggle(true) on the parent and leaves the adapter
            // unchanged.
            if (StringUtils.isEmptyList(thirdLevels)) {
                // 不存在二级分类
                notifyParentSecondLevel(true);
            } else {
                // 存在二级分类
                notifyParentSecondLevel(false);
                updateCategories(categoryState.categories, categoryState.subCategoryId);
                // selectedIndex comes from the shared state and must lie within the new list, else
                // get throws IndexOutOfBoundsException.
                notifyParentCategoryChanged(thirdLevels.get(categoryState.selectedIndex));
            }
        }
    }
}
