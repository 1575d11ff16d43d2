/*
 * Shows a goods filter made of a summary panel with brand and category option grids, plus two
 * letter-indexed full lists, and switches among the three by visibility. The host calls
 * inflateLayout first and then setData, which builds the shared BrandBean lists from
 * letter-grouped query results. The side bars, list adapters and summary widgets all hold those
 * same lists, so a check made in one is seen by the others. Opening a full list sets filterMode to
 * 2 and snapshots the checked ids in checkedIds. Cancel restores that snapshot and confirm keeps
 * the edits; both return to the summary with filterMode 1.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fn.b2b.main.classify.R;
import com.fn.b2b.main.classify.bean.BrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandBean;
import com.fn.b2b.main.classify.bean.GoodsBrandQueryBean;
import com.fn.b2b.main.classify.bean.GoodsClassifyQueryBean;
import com.fn.b2b.widget.sidebar.SideBar;

import app.classify.adapter.BrandListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;


public class GoodsListFilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Summary panel; its sure button fires OnConfirmListener, and it is hidden whenever a full
     * list is open.
     */
    protected ViewGroup moreLayout;
    protected GoodsMoreOptionsWidget brandMoreWidget, classifyMoreWidget;

    protected ViewGroup brandLayout;
    protected SideBar brandSideBar;
    protected RecyclerView brandRecyclerView;
    protected LinearLayoutManager brandLayoutManager;
    /**
     * Rebuilt by buildBrandItems on each setData; the brand list adapter and the brand summary
     * widget are bound to this same list object.
     */
    protected ArrayList<BrandBean> brandItems = new ArrayList<>(10);
    protected BrandListAdapter brandAdapter;

    protected ViewGroup classifyLayout;
    protected SideBar classifySideBar;
    protected RecyclerView classifyRecyclerView;
    protected LinearLayoutManager classifyLayoutManager;
    protected ArrayList<BrandBean> classifyItems = new ArrayList<>(10);
    protected BrandListAdapter classifyAdapter;

    /**
     * 1 while the summary panel shows, 2 while a full brand or category list shows;
     * restoreSelection does nothing in mode 2.
     */
    protected int filterMode = 1;
    /**
     * Comma-joined ids that were checked when the current full list was opened; restoreChecked
     * reads it on cancel, so it must be set by showBrandPanel or showClassifyPanel first.
     */
    protected String checkedIds;
    private OnConfirmListener confirmListener;
    private SideBar.OnTouchingLetterChangedListener brandLetterListener = new BrandLetterListener();
    private SideBar.OnTouchingLetterChangedListener classifyLetterListener = new ClassifyLetterListener();

    public GoodsListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsListFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 还原选中
     */
    private void restoreChecked(List<BrandBean> items) {
        // Only check flags come back from the snapshot; positions set by markBrandChecked are left
        // as they are.
        List<String> ids = Arrays.asList(checkedIds.split(","));
        for (BrandBean brandBean : items) {
            brandBean.setCheck(ids.contains(brandBean.getId()));
        }
    }

    /**
     * Flattens the letter groups into brandItems and returns one index letter per group, in input
     * order, including groups whose brand list is null. Example: groups A[X,Y] and B[Z] give items
     * X, Y, Z and letters {A, B}.
     */
    private String[] buildBrandItems(List<GoodsBrandQueryBean> queryItems) {
        brandItems = new ArrayList<>(10);
        // Empty input still leaves brandItems as a fresh empty list, so the adapter built next
        // shows no rows.
        if (StringUtils.isEmpty(queryItems)) return new String[0];

        List<String> letters = new ArrayList<>(10);
        for (GoodsBrandQueryBean item : queryItems) {
            if (null != item.getBrand()) {
                // Reset for each group, while cur_letter is the same for every entry in the group.
                // After the first entry, each later one compares equal and gets first=false: in
                // group A[X,Y], Y is never marked first.
                String previous_letter = "";
                for (GoodsBrandBean e : item.getBrand()) {
                    String cur_letter = item.getLetter();
                    BrandBean brandItem = new BrandBean(e.getId(), e.getName(), cur_letter);
                    brandItem.setFirst(!app.common.StringUtils.equalsNullSafe(cur_letter, previous_letter));
                    brandItems.add(brandItem);
                    previous_letter = cur_letter;
                }
            }
            letters.add(item.getLetter());
        }
        return letters.toArray(new String[letters.size()]);
    }

    /**
     * Same flattening as buildBrandItems, but over category groups and into classifyItems.
     */
    private String[] buildClassifyItems(List<GoodsClassifyQueryBean> queryItems) {
        classifyItems = new ArrayList<>(10);
        if (StringUtils.isEmpty(queryItems)) return new String[0];

        List<String> letters = new ArrayList<>(10);
        for (GoodsClassifyQueryBean item : queryItems) {
            if (null != item.getCategory()) {
                String previous_letter = "";
                for (GoodsBrandBean e : item.getCategory()) {
                    String cur_letter = item.getLetter();
                    BrandBean brandItem = new BrandBean(e.getId(), e.getName(), cur_letter);
                    brandItem.setFirst(!app.common.StringUtils.equalsNullSafe(cur_letter, previous_letter));
                    classifyItems.add(brandItem);
                    previous_letter = cur_letter;
                }
            }
            letters.add(item.getLetter());
        }
        return letters.toArray(new String[letters.size()]);
    }

    /**
     * Gives 20dp per index letter, capped at screen height minus 100dp. Example at density 3: 26
     * letters give 1560px, and a 2340px screen leaves 2040px, so 1560px is used. With no letters
     * the count is 1, giving one letter's height.
     */
    private int computeSideBarHeight(SideBar sideBar) {
        int screenHeight = AppUtil.getAppContext().getResources().getDisplayMetrics().heightPixels;
        int mainToolBarHeight = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 100.0F);
        int lettersCount = !StringUtils.isEmptyArray(sideBar.getIndexLetter()) ? sideBar.getIndexLetter().length : 1;
        int sideBarLetterHeight = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 20.0F);
        int sideBarHeight = sideBarLetterHeight * lettersCount;
        int realHeight = Math.min(sideBarHeight, screenHeight - mainToolBarHeight);
        return realHeight;
    }

    /**
     * Needs inflateLayout to have run. The adapter is replaced each time because buildBrandItems
     * assigns a new list; the height is written into the existing layout params.
     */
    private void setupBrandSideBar(List<GoodsBrandQueryBean> queryItems) {
        brandSideBar.setIndexLetter(buildBrandItems(queryItems));
        brandSideBar.getLayoutParams().height = computeSideBarHeight(brandSideBar);
        brandSideBar.invalidate();
        brandAdapter = new BrandListAdapter(getContext(), brandItems);
        brandRecyclerView.setAdapter(brandAdapter);
    }

    private void setupClassifySideBar(List<GoodsClassifyQueryBean> queryItems) {
        classifySideBar.setIndexLetter(buildClassifyItems(queryItems));
        classifySideBar.getLayoutParams().height = computeSideBarHeight(classifySideBar);
        classifySideBar.invalidate();
        classifyAdapter = new BrandListAdapter(getContext(), classifyItems);
        classifyRecyclerView.setAdapter(classifyAdapter);
    }

    /**
     * Runs after both side-bar setups, so this.brandItems and this.classifyItems are the freshly
     * built lists the widgets bind to. The parameters shadow the fields: they are the grid
     * options, while the fields hold the shared check state. An empty option list hides that
     * widget.
     */
    private void setupMoreWidgets(List<GoodsBrandBean> brandItems, List<GoodsBrandBean> classifyItems) {
        if (!StringUtils.isEmpty(brandItems)) {
            brandMoreWidget.setVisibility(VISIBLE);
            brandMoreWidget.bind(getContext().getString(R.string.abstract_goods_list_brand), brandItems, this.brandItems);
            // setListener only takes effect after bind has created the widget's adapter, so it
            // follows bind.
            brandMoreWidget.setListener(() -> GoodsListFilterView.this.showBrandPanel());
        } else {
            brandMoreWidget.setVisibility(GONE);
        }
        if (!StringUtils.isEmpty(classifyItems)) {
            classifyMoreWidget.setVisibility(VISIBLE);
            classifyMoreWidget.bind(getContext().getString(R.string.abstract_goods_list_kind), classifyItems, this.classifyItems);
            classifyMoreWidget.setListener(() -> GoodsListFilterView.this.showClassifyPanel());
        } else {
            classifyMoreWidget.setVisibility(GONE);
        }
    }

    /**
     * The snapshot is taken before the list shows, so a later cancel can go back to exactly this
     * selection; notifyDataSetChanged redraws checks that may have changed in the summary grid.
     */
    private void showBrandPanel() {
        filterMode = 2;
        checkedIds = getCheckBrand();
        classifyLayout.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
        brandLayout.setVisibility(VISIBLE);
        brandAdapter.notifyDataSetChanged();
    }

    private void showClassifyPanel() {
        filterMode = 2;
        checkedIds = getCheckClassify();
        moreLayout.setVisibility(GONE);
        brandLayout.setVisibility(GONE);
        classifyLayout.setVisibility(VISIBLE);
        classifyAdapter.notifyDataSetChanged();
    }

    /**
     * 清空选择
     */
    private void clearChecked(List<BrandBean> items) {
        // Also zeroes the position that markBrandChecked sets.
        if (StringUtils.isEmpty(items)) return;
        for (BrandBean brandBean : items) {
            brandBean.setCheck(false);
            brandBean.setPosition(0);
        }
    }

    /**
     * 回显选中
     */
    private void markBrandChecked(String ids) {
        if (StringUtils.isEmpty(brandItems)) return;

        String[] idArr = null != ids ? ids.split(",") : new String[0];
        for (BrandBean brandBean : brandItems) {
            int idIndex = app.common.StringUtils.indexOf(idArr, brandBean.getId());
            if (idIndex == -1) {
                brandBean.setPosition(0);
                brandBean.setCheck(false);
            } else {
                brandBean.setPosition(idIndex + 1);
                brandBean.setCheck(true);
            }
        }
    }

    /**
     * Same as markBrandChecked, applied to classifyItems.
     */
    private void markClassifyChecked(String ids) {
        if (StringUtils.isEmpty(classifyItems)) return;

        String[] idArr = null != ids ? ids.split(",") : new String[0];
        for (BrandBean brandBean : classifyItems) {
            int idIndex = app.common.StringUtils.indexOf(idArr, brandBean.getId());
            if (idIndex == -1) {
                brandBean.setPosition(0);
                brandBean.setCheck(false);
            } else {
                brandBean.setPosition(idIndex + 1);
                brandBean.setCheck(true);
            }
        }
    }

    /**
     * The summary text and grids are refreshed because checks may have changed in a full list.
     */
    private void showFilterPanel() {
        filterMode = 1;
        brandLayout.setVisibility(GONE);
        classifyLayout.setVisibility(GONE);
        moreLayout.setVisibility(VISIBLE);
        brandMoreWidget.refreshCheckedText();
        classifyMoreWidget.refreshCheckedText();
    }

    /**
     * Returns an empty list until inflateLayout and setData have produced the widget and its
     * adapter.
     */
    public List<GoodsBrandBean> getBrandList() {
        if (StringUtils.isNull(brandMoreWidget)) {
            return new ArrayList<>();
        }
        if (StringUtils.isNull(brandMoreWidget.getMoreItemAdapter())) {
            return new ArrayList<>();
        }
        return brandMoreWidget.getMoreItemAdapter().getVisibleBrands();
    }

    /**
     * 选中品牌
     */
    public String getCheckBrand() {
        StringBuilder brand = new StringBuilder();
        if (brandItems != null) {
            ArrayList<BrandBean> list = new ArrayList<>(brandItems.size());
            list.addAll(brandItems);
            Collections.sort(list);
            for (BrandBean brandBean : list) {
                if (brandBean.isCheck()) {
                    brand.append(brandBean.getId());
                    brand.append(",");
                }
            }
        }
        // Drops the trailing comma left by the loop.
        if (brand.length() > 0) {
            brand.deleteCharAt(brand.length() - 1);
        }
        return brand.toString();
    }

    /**
     * 选中分类
     */
    public String getCheckClassify() {
        StringBuilder gradeId = new StringBuilder();
        if (classifyItems != null) {
            ArrayList<BrandBean> list = new ArrayList<>(classifyItems.size());
            list.addAll(classifyItems);
            Collections.sort(list);
            for (BrandBean classifyBean : list) {
                if (classifyBean.isCheck()) {
                    gradeId.append(classifyBean.getId());
                    gradeId.append(",");
                }
            }
        }
        if (gradeId.length() > 0) {
            gradeId.deleteCharAt(gradeId.length() - 1);
        }
        return gradeId.toString();
    }

    /**
     * Returns the shared list itself, not a copy, so check changes made through it show in the
     * lists and summary on their next refresh.
     */
    public List<BrandBean> getCheckedBrandList() {
        return brandItems;
    }

    /**
     * Order matters: the side-bar setups rebuild the item lists that setupMoreWidgets then binds
     * to the summary widgets.
     */
    public void setData(List<GoodsBrandQueryBean> brandQueryItems, List<GoodsClassifyQueryBean> classifyQueryItems,
                        List<GoodsBrandBean> brands, List<GoodsBrandBean> classifies) {
        setupBrandSideBar(brandQueryItems);
        setupClassifySideBar(classifyQueryItems);
        setupMoreWidgets(brands, classifies);
    }

    /**
     * Must be called before setData, since every view field stays null until here. The layout is
     * inflated without attaching and then added once with addView.
     */
    public void inflateLayout(OnConfirmListener listener) {
        confirmListener = listener;

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_goods_classify_brand, this, false);

        moreLayout = rootView.findViewById(R.id.more_layout);
        brandMoreWidget = rootView.findViewById(R.id.more_brand_widget);
        classifyMoreWidget = rootView.findViewById(R.id.more_classify_widget);

        View moreReset = rootView.findViewById(R.id.more_reset_view);
        moreReset.setOnClickListener(this);
        View moreSure = rootView.findViewById(R.id.more_sure_view);
        moreSure.setOnClickListener(this);

        brandLayout = rootView.findViewById(R.id.brand_layout);
        View brandCancel = rootView.findViewById(R.id.brand_cancel_view);
        brandCancel.setOnClickListener(this);
        View brandReset = rootView.findViewById(R.id.brand_reset_view);
        brandReset.setOnClickListener(this);
        View brandSure = rootView.findViewById(R.id.brand_sure_view);
        brandSure.setOnClickListener(this);

        brandRecyclerView = rootView.findViewById(R.id.brand_recycler_view);
        brandLayoutManager = new LinearLayoutManager(getContext());
        brandRecyclerView.setLayoutManager(brandLayoutManager);
        brandSideBar = rootView.findViewById(R.id.brand_side_bar);
        brandSideBar.setOnTouchingLetterChangedListener(brandLetterListener);

        classifyLayout = rootView.findViewById(R.id.classify_layout);
        View classifyCancel = rootView.findViewById(R.id.classify_cancel_view);
        classifyCancel.setOnClickListener(this);
        View classifyReset = rootView.findViewById(R.id.classify_reset_view);
        classifyReset.setOnClickListener(this);
        View classifySure = rootView.findViewById(R.id.classify_sure_view);
        classifySure.setOnClickListener(this);

        classifyRecyclerView = rootView.findViewById(R.id.classify_recycler_view);
        classifyLayoutManager = new LinearLayoutManager(getContext());
        classifyRecyclerView.setLayoutManager(classifyLayoutManager);
        classifySideBar = rootView.findViewById(R.id.classify_side_bar);
        classifySideBar.setOnTouchingLetterChangedListener(classifyLetterListener);

        addView(rootView);
    }

    /**
     * 是否选中品牌
     */
    public boolean hasCheckedBrand() {
        if (StringUtils.isEmpty(brandItems)) return false;

        boolean hasChecked = false;
        for (BrandBean brandBean : brandItems) {
            if (brandBean.isCheck()) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    /**
     * 是否选中分类
     */
    public boolean hasCheckedClassify() {
        if (StringUtils.isEmpty(classifyItems)) return false;

        boolean hasChecked = false;
        for (BrandBean classifyBean : classifyItems) {
            if (classifyBean.isCheck()) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clears both shared lists. Only the summary widgets are refreshed here, because the full
        // lists are hidden and get notified when opened.
        if (id == R.id.more_reset_view) {
            clearChecked(brandItems);
            clearChecked(classifyItems);
            brandMoreWidget.refreshCheckedText();
            classifyMoreWidget.refreshCheckedText();

        } else if (id == R.id.more_sure_view) {
            if (confirmListener == null) return;
            confirmListener.onConfirm();
            return;

        } else if (id == R.id.brand_sure_view || id == R.id.classify_sure_view) {
            showFilterPanel();
            return;

        } else if (id == R.id.brand_cancel_view) {
            restoreChecked(brandItems);
            showFilterPanel();

        } else if (id == R.id.brand_reset_view) {
            clearChecked(brandItems);
            brandAdapter.notifyDataSetChanged();

        } else if (id == R.id.classify_cancel_view) {
            restoreChecked(classifyItems);
            showFilterPanel();

        } else if (id == R.id.classify_reset_view) {
            clearChecked(classifyItems);
            classifyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Silently ignored until bind has given the brand widget an adapter.
     */
    public void toggleBrand(String brandId) {
        if (StringUtils.isNull(brandMoreWidget))
            return;
        if (StringUtils.isNull(brandMoreWidget.getMoreItemAdapter())) {
            return;
        }
        brandMoreWidget.getMoreItemAdapter().toggleBrand(brandId);
    }

    /**
     * Ignored while a full list is open, so marks from outside do not overwrite a selection being
     * edited there.
     */
    public void restoreSelection(String brandIds, String classifyIds) {
        if (filterMode != 1) {
            return;
        }
        markBrandChecked(brandIds);
        markClassifyChecked(classifyIds);
        brandMoreWidget.refreshCheckedText();
        classifyMoreWidget.refreshCheckedText();
    }

    /**
     * Uses the first character of the touched letter to find the matching row in the brand adapter
     * and scrolls that row to the top. A result of -1 leaves the list where it is, and touches
     * before setData are ignored.
     */
    private class BrandLetterListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetter(String s) {
            if (s != null && brandAdapter != null) {
                int position = brandAdapter.findPositionByLetter(s.charAt(0));    // 根据首字母定位列表位置
                if (position != -1)
                    brandLayoutManager.scrollToPositionWithOffset(position, 0);   // 重置列表位置
            }
        }
    }

    /**
     * Same as BrandLetterListener, for the category list and its layout manager.
     */
    private class ClassifyLetterListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetter(String s) {
            if (s != null && classifyAdapter != null) {
                int position = classifyAdapter.findPositionByLetter(s.charAt(0));    // 根据首字母定位列表位置
                if (position != -1)
                    classifyLayoutManager.scrollToPositionWithOffset(position, 0);   // 重置列表位置
            }
        }
    }

    /**
     * Called only from the summary's sure button, and only when a listener was passed to
     * inflateLayout.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
