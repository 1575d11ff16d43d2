/*
 * Brand filter panel for category search: a brand list with a letter-index sidebar, plus cancel,
 * reset and confirm buttons. inflateView must run first, because it builds the RecyclerView,
 * adapter and SideBar that setData then uses without null checks. setData flattens the letter
 * groups into BrandBean rows, fills the adapter and sizes the sidebar to fit its letters. Touching
 * a sidebar letter scrolls that letter's first row to the top. Confirm hands the adapter's set of
 * selected brands to the listener.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.BrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandQueryBean;
import com.fn.b2b.widget.sidebar.SideBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib.core.utils.StringUtils;
import lib.core.utils.ConvertUtil;

import app.classify.adapter.BrandListAdapter;

/**
 * 分类搜索页面的：品牌筛选薪界面
 */
public class CategoryBrandView extends FrameLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SideBar sideBar;
    private LinearLayoutManager layoutManager;

    private BrandListAdapter adapter;
    private OnBrandSelectListener listener;

    /**
     * Rebuilt in place on each setData: brands is the flat row list given to the adapter, and
     * letters is the sidebar index, one entry per group.
     */
    private ArrayList<BrandBean> brands;
    private ArrayList<String> letters;

    /**
     * Neither constructor builds children; the panel stays empty until inflateView is called.
     */
    public CategoryBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears the existing lists instead of replacing them, so the same list objects are reused;
     * when the input counts as empty, both lists end up empty.
     */
    private void populateBrands(List<GoodsBrandQueryBean> brandQueryBeans) {
        if (brands == null) {
            brands = new ArrayList<>(10);
        } else {
            brands.clear();
        }
        if (letters == null) {
            letters = new ArrayList<>(10);
        } else {
            letters.clear();
        }

        if(StringUtils.isEmpty(brandQueryBeans)) {
            return;
        }

        // A group adds its letter to the index even when its brand list is null, so letters can
        // hold more entries than there are groups with rows.
        for (GoodsBrandQueryBean queryBean : brandQueryBeans) {
            if (queryBean.getBrand() != null) {
                // lastLetter resets for each group, and letter is the same for every brand in the
                // group, so only a group's first brand can get setFirst(true). Example: group "A"
                // with brands X and Y gives X first=true and Y first=false.
                String lastLetter = "";
                for (GoodsBrandBean brand : queryBean.getBrand()) {
                    String letter = queryBean.getLetter();
                    BrandBean brandBean = new BrandBean(brand.getId(), brand.getName(), letter);
                    // 同一字母下只有第一个品牌显示字母标题
                    brandBean.setFirst(!app.common.StringUtils.equalsNullSafe(letter, lastLetter));
                    brands.add(brandBean);
                    lastLetter = letter;
                }
            }
            letters.add(queryBean.getLetter());
        }
    }

    /**
     * Only the first character of the touched letter is used; the adapter maps it to a row, and
     * offset 0 puts that row at the top of the list.
     */
    private void scrollToLetter(String letter) {
        if (StringUtils.isEmptyString(letter) || adapter == null) {
            return;
        }
        int position = adapter.findPositionByLetter(letter.charAt(0));
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Each step is null-guarded, so this can run before inflateView or setData; the adapter is not
     * notified of the cleared rows here.
     */
    public void clearData() {
        if (brands != null) {
            brands.clear();
        }
        if (adapter != null) {
            adapter.clearSelection();
        }
        if (letters != null) {
            letters.clear();
        }
        if(sideBar != null) {
            sideBar.setIndexLetter(new String[0]);
        }
    }

    /**
     * Inflates with attachToRoot false and then calls addView, so calling it twice adds a second
     * panel and repoints every field at the new one.
     */
    public void inflateView(OnBrandSelectListener listener) {
        this.listener = listener;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_category_brand, this, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.rv_brand);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrandListAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        sideBar = view.findViewById(R.id.sb_bar);
        // Starts with an empty index, so the sidebar shows nothing until setData supplies letters.
        sideBar.setIndexLetter(new String[0]);
        sideBar.setOnTouchingLetterChangedListener(this::scrollToLetter);
        addView(view);
    }

    /**
     * True when either the rows or the letters are empty; letters can be filled while brands is
     * empty, because groups with null brand lists still add their letter.
     */
    public boolean hasNoBrandData() {
        return StringUtils.isEmpty(brands) || StringUtils.isEmpty(letters);
    }

    /**
     * Returns null before inflateView, "" when nothing is selected, and otherwise the selected
     * names joined by commas.
     */
    public String getSelectedBrand() {
        if (adapter != null) {
            return joinSelected(adapter.getSelectedBrands());
        }
        return null;
    }

    /**
     * Appends a comma after each name and then cuts the last character. Example: {A, B} gives
     * "A,B", with the order following the set's iteration order.
     */
    private String joinSelected(Set<String> selectedBrands) {
        if (StringUtils.isEmptySet(selectedBrands)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String brand : selectedBrands) {
            builder.append(brand).append(",");
        }
        String joinBrands = builder.toString();
        if (joinBrands.length() > 0) {
            joinBrands = joinBrands.substring(0, joinBrands.length() - 1);
        }
        return joinBrands;
    }

    /**
     * Reset clears only the adapter's selection and does not tell the listener; ok passes the raw
     * set, not the joined string from getSelectedBrand.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.cancel();
            }
        } else if (id == R.id.tv_reset) {
            if (adapter != null) {
                adapter.clearSelection();
            }
        } else if (id == R.id.tv_ok) {
            if (listener != null && adapter != null) {
                listener.onConfirm(adapter.getSelectedBrands());
            }
        }
    }

    /**
     * Must follow inflateView, because adapter, sideBar and recyclerView are dereferenced here
     * without null checks.
     */
    public void setData(List<GoodsBrandQueryBean> list) {
        populateBrands(list);
        adapter.setData(brands);
        adapter.notifyDataSetChanged();
        String[] arr = new String[letters.size()];
        sideBar.setIndexLetter(letters.toArray(arr));

        // The sidebar gets 20dp per letter, capped by the list's measured height. Example: 12
        // letters need 240dp, which is 720px at 3x density; if the RecyclerView measures 500px,
        // the sidebar gets 500px. With no letters it falls back to a single 20dp slot.
        int minLetterHeight = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 20);
        int totalMinHeight;
        if (!StringUtils.isEmptyArray(sideBar.getIndexLetter())) {
            totalMinHeight = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 20 * sideBar.getIndexLetter().length);
        } else {
            totalMinHeight = minLetterHeight;
        }
        // Before the RecyclerView has been measured this is 0, which makes the sidebar height 0.
        int rvHeight = recyclerView.getMeasuredHeight();
        int height = Math.min(totalMinHeight, rvHeight);
        sideBar.getLayoutParams().height = height;
        sideBar.invalidate();
    }

    /**
     * onConfirm receives the adapter's selected-brand set as returned; cancel fires only from the
     * cancel button.
     */
    public interface OnBrandSelectListener {

        /**
         * 筛选品牌结果确认
         *
         * @param selectedBrands 结果品牌名集合
         */
        void onConfirm(Set<String> selectedBrands);

        /**
         * 筛选品牌取消
         */
        void cancel();
    }
}
