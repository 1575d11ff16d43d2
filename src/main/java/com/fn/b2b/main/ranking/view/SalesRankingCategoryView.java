/*
 * Horizontal strip of category tabs. Binding stores a SalesRankingCategory and rebuilds one
 * TextView per category, drawing the tab that matches checkCateId larger and in red. A click on
 * another tab writes checkCateId into the shared object, fires onSelectCallback and rebuilds the
 * strip. The scroll offset lives in category.scrollPos, so a rebind restores it.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.ranking.R;
import com.fn.b2b.main.ranking.bean.SalesRankingCategory;
import com.fn.b2b.main.ranking.bean.SalesRankingCategoryItem;
import com.fn.b2b.main.ranking.bean.SalesRankingItemInfo;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class SalesRankingCategoryView extends SalesRankingBaseView {

    private FNHorizontalScrollView scrollView;

    private LinearLayout categoryContainer;

    private int itemPadding;

    /**
     * The bound row data; this view writes checkCateId and scrollPos into it.
     */
    private SalesRankingCategory category;

    public SalesRankingCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SalesRankingCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The selected tab uses 16 dip red text and the others 14 dip grey. The last tab gets no right
     * padding. The item is stored as the tag so the click handler can read it back.
     */
    private void addCategoryTab(SalesRankingCategoryItem categoryItem, boolean select, boolean last) {
        TextView categoryTab = new TextView(getContext());
        categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, select ? 16 : 14);
        categoryTab.setTextColor(select ? 0xFFE60012 : 0xFF666666);
        categoryTab.setText(categoryItem.cateName);
        categoryTab.setTag(categoryItem);
        categoryTab.setGravity(Gravity.CENTER);
        categoryTab.setPadding(0, 0, last ? 0 : itemPadding, 0);
        categoryTab.setOnClickListener(this::onCategoryClick);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        categoryContainer.addView(categoryTab, layoutParams);
    }

    private void initViews() {
        itemPadding = ConvertUtil.getInstance().dpToPx(20);

        ViewGroup root = (ViewGroup) inflate(getContext(), R.layout.view_sales_ranking_category, this);
        scrollView = root.findViewById(R.id.scroll_view);
        categoryContainer = root.findViewById(R.id.ll_category);
    }

    /**
     * Clicking the already selected tab does nothing; item.cateId must not be null, because equals
     * is called on it.
     */
    private void onCategoryClick(View v) {
        SalesRankingCategoryItem item = (SalesRankingCategoryItem) v.getTag();
        if (item.cateId.equals(category.checkCateId)) {
            return;
        }
        // The selection is stored before the callback runs, so the callback already sees the new
        // checkCateId.
        category.checkCateId = item.cateId;
        if (category.onSelectCallback != null) {
            category.onSelectCallback.onValue(item);
        }
        refreshCategories();
    }

    private void recordScrollPos(int l, int t, int oldl, int oldt) {
        category.scrollPos = l;
    }

    @Override
    public void bindItem(SalesRankingItemInfo item) {
        setCategory((SalesRankingCategory) item.data);
    }

    public void refreshCategories() {
        // With no info or an empty list, the existing tabs are left as they are.
        if (category.info == null || StringUtils.isEmptyCollection(category.info.categories)) {
            return;
        }
        categoryContainer.removeAllViews();
        int categoryCount = category.info.categories.size();
        for (int i = 0; i < categoryCount; i++) {
            SalesRankingCategoryItem item = category.info.categories.get(i);
            // When nothing is selected yet, the first category becomes selected; for example,
            // categories A and B with an empty checkCateId select A.
            if (StringUtils.isEmpty(category.checkCateId) && i == 0) {
                category.checkCateId = item.cateId;
            }
            addCategoryTab(item, item.cateId.equals(category.checkCateId), i == categoryCount - 1);
        }
        // The listener is detached while the saved offset is restored, so that scroll does not
        // overwrite scrollPos. It is then attached again to record scrolls.
        scrollView.setOnScrollListener(null);
        scrollView.scrollToX(category.scrollPos);
        scrollView.setOnScrollListener(this::recordScrollPos);
    }

    public void setCategory(SalesRankingCategory category) {
        this.category = category;
        refreshCategories();
    }
}
