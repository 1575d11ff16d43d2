/*
 * Lists first-level categories in a horizontal RecyclerView and in an expandable grid supplied by
 * the parent, keeping both on the same selected position. A tap in either calls
 * onCategorySelected, which scrolls and highlights the item, collapses the grid, stores the
 * selection in the shared CategoryInfo and asks the parent CategoryFragment to reset filters.
 * loadCategories fetches the list through CategoryApi, and FirstLevelCallback stores it, shows it
 * at the stored position and also resets the parent. bindGridView must run first: loadCategories
 * and refreshExpandState return early until it supplies the CategoryInfo.
 */
package app.classify.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.common.BaseDialogFragment;
import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;
import com.fn.b2b.main.classify.bean.GoodsFirstCatDataBean;
import com.fn.b2b.main.classify.view.CategoryFirstLevelGridView;
import com.fn.b2b.main.classify.view.CenterLayoutManager;

import java.util.ArrayList;

import app.classify.CategoryApi;
import app.classify.CategoryInfo;
import app.classify2.CategoryItemDecoration;
import app.classify3.FirstLevelAdapter;
import app.classify4.CategoryClickListener;
import app.cache.CallbackAdapter;
import app.flags.FlagController;
import loading.LoadingManager;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;
import lib.core.utils.ToastUtils;

public class FirstLevelFragment extends BaseDialogFragment{
    private FirstLevelAdapter adapter;
    private RecyclerView recyclerView;
    private CenterLayoutManager layoutManager;
    private TextView expandView;

    private CategoryFirstLevelGridView gridView;
    private CategoryClickListener selectListener;
    /**
     * True while the grid is shown; the expand label toggles it.
     */
    private boolean expanded = false;
    /**
     * Starts true, so the first refreshExpandState call with FlagController.enabled opens the grid
     * and clears this flag. For example, the first call expands the grid and the second collapses
     * it.
     */
    private boolean firstLevelMissing = true;
    private CategoryInfo categoryData;

    private void collapseExpand() {
        setExpanded(false);
    }

    private void toggleExpand(View v) {
        setExpanded(!expanded);
    }

    private void notifyParentRefresh() {
        if (getParentFragment() instanceof CategoryFragment) {
            ((CategoryFragment) getParentFragment()).resetFilters();
        }
    }

    private void onCategorySelected(int position, GoodsCatBean cat) {
        // Moving the selection first updates the adapter, the list scroll and the grid together
        // before the grid is collapsed.
        scrollToPosition(position);

        setExpanded(false);
        if (selectListener != null) {
            selectListener.onCategoryClick(position, cat);
        }

        // The selection is written to the shared state before the parent is notified, so the
        // parent's reset runs after the new first-level choice is stored.
        categoryData.categoryType = 1;
        categoryData.selectFirstCategory(position, cat);
        notifyParentRefresh();
    }

    /**
     * Updates the flag, the arrow icon, the label text and the grid's visibility. It needs
     * resources, a context and expandView, so it works only while attached and after initView.
     */
    private void setExpanded(boolean expand) {
        expanded = expand;

        Drawable drawable;
        String text;
        int resId = expanded ? R.drawable.category_arrow_up : R.drawable.category_arrow_down;
        drawable = getResources().getDrawable(resId);
        // The arrow is a 15.5 dp square set in the bottom compound-drawable slot, below the label.
        int padding = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 15.5f);
        drawable.setBounds(0, 0, padding, padding);
        expandView.setCompoundDrawables(null, null, null, drawable);
        text = getString(expanded ? R.string.category_all_expand : R.string.category_all);
        expandView.setText(text);
        if (gridView != null) {
            gridView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    private void scrollToPosition(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
        if (layoutManager != null && recyclerView != null) {
            // A fresh RecyclerView.State is passed in, and CenterLayoutManager runs the animated
            // scroll.
            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
        }
        if (gridView != null) {
            gridView.setPosition(position);
        }
    }

    /**
     * The adapter and the grid get the same list, so a position means the same category in both.
     */
    private void showCategories(ArrayList<GoodsCatBean> catList, int position) {
        if (adapter != null) {
            adapter.setData(catList);
        }
        if (gridView != null) {
            gridView.setData(catList);
        }

        scrollToPosition(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_first_level;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.rv);
        layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CategoryItemDecoration(0));
        // Taps in the list and in the grid both go to onCategorySelected, so both paths give the
        // same result.
        adapter = new FirstLevelAdapter(getContext(), 0, (pos, catItem) -> {
            onCategorySelected(pos, catItem);
        });
        recyclerView.setAdapter(adapter);

        expandView = view.findViewById(R.id.tv_expand);
        expandView.setOnClickListener(this::toggleExpand);
    }

    public void bindGridView(CategoryInfo categoryInfo,CategoryFirstLevelGridView view) {
        this.categoryData = categoryInfo;
        this.gridView = view;
        gridView.setItemClickListener((pos, catItem) -> {
            onCategorySelected(pos, catItem);
        });
        gridView.setCloseListener(this::collapseExpand);
    }

    public void refreshExpandState() {
        if (categoryData == null) {
            return;
        }
        if (FlagController.enabled && firstLevelMissing) {
            setExpanded(true);
            firstLevelMissing = false;
        } else {
            setExpanded(false);
        }
    }

    public void loadCategories() {
        if (categoryData == null) {
            return;
        }

        // A new FirstLevelCallback is made for each request; its results go through the shared
        // categoryData.
        CategoryApi.getInstance().requestFirstCategories(getActivity(), new FirstLevelCallback());
    }

    private class FirstLevelCallback extends CallbackAdapter<GoodsFirstCatDataBean> {

        @Override
        public void onStart(int cookied) {
            // The loading indicator is shown on the parent fragment, so it covers the whole
            // category screen until onFinish dismisses it.
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                LoadingManager.getInstance().showLoadingFragmentSimple(parentFragment);
            }
        }

        @Override
        public void onFinish(int cookied) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                LoadingManager.getInstance().dismissLoadingFragment(parentFragment);
            }
        }

        @Override
        public void onError(int type, int position, String msg) {
            // A non-empty message is shown as a toast, and the parent then shows network tips that
            // can retry the load.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToastText(msg);
            }
            if (getParentFragment() instanceof CategoryFragment) {
                ((CategoryFragment) getParentFragment()).reloadFirstLevel();
            }
        }

        @Override
        public void onValue(int cookied, GoodsFirstCatDataBean data) {
            if (data == null) {
                return;
            }

            if (getActivity() == null) {
                return;
            }
            // An empty list or missing state leaves the current display as it is.
            if (StringUtils.isEmptyList(data.categories) || categoryData == null) {
                return;
            }
            ArrayList<GoodsCatBean> categories = data.categories;
            categoryData.setFirstCategories(categories);
            // The list is shown at the firstPosition held in the shared state, which keeps an
            // earlier or intent-driven selection.
            showCategories(categories, categoryData.firstPosition);
            notifyParentRefresh();
        }
    }
}
