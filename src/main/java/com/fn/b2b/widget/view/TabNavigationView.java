/*
 * Shows a horizontal, scrollable tab strip with an optional right-hand switch that drops down a
 * popup holding a three-column grid of the same tabs. Callers set options and data through setters
 * and setTabData, then call populateTabs, which rebuilds the whole view tree; bottomShadow and the
 * tab list reach the views only there. Selection goes through setTabActive, which restyles each
 * TabItemView, centres the chosen tab in the scroll view and refreshes the grid adapter, so both
 * lists highlight activePosition. The switch flips expandState between 1 (closed) and 2 (open),
 * reports the change to the TabSelectListener, and opens the popup after a 100 ms delay or
 * dismisses it. Tapping a tab or a grid item, or lifting a finger on the popup, collapses it
 * again.
 */
package com.fn.b2b.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.task.AppExecutor;

import com.fn.b2b.common.R;
import com.fn.b2b.widget.bean.TabNavigationItem;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

public class TabNavigationView extends FrameLayout {

    public interface TabSelectListener {
        void onTabSelected(View tabView, int position, View layout);
        /**
         * @param view
         * @param isOn 1 关闭 2 展开
         * @param switchType "1","2"（1代表下拉按钮，2代表tab内的开关）
         */
        void onSwitchToggled(View view, int isOn, int switchType);
        void onGridItemSelected(View gridItemView, int position, View layout);
    }

    /**
     * Read by populateTabs to show the switch, by each TabItemView constructor for the last tab's
     * margin, and by onMeasure to hide the switch again.
     */
    public boolean showSwitch = false;//是否显示右侧开关按钮
    /**
     * With 2, togglePopup opens the popup only while this view is VISIBLE. With 1 it always opens.
     * Any other case resets the switch to closed instead. The value is also passed to
     * onSwitchToggled.
     */
    private int switchType = 1;//"1","2"（1代表下拉按钮，2代表tab内的开关）
    private int expandState = 1;//1:代表关闭，2：展开
    private boolean activeEnlarge = false;//选中的tab是否加大
    /**
     * Only the value 1 shows the shadow view; any other value hides it with GONE.
     */
    private int bottomShadow = 0;//是否显示底部渐变1 是 0 否

    /**
     * Index into tabs of the selected tab. setTabActive stores it even when it is out of range,
     * and then no tab or grid item is highlighted.
     */
    private int activePosition = 0;

    private TabGridAdapter gridAdapter;
    /**
     * Created lazily on the first togglePopup and reused afterwards; dismissPopup hides it but
     * keeps the instance.
     */
    private UIPopupWindow popupWindow;

    // 横向滚动的控件
    private HorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;
    private ImageView switchView;
    // 控件间隙
    private final int horizontalPadding;
    private final int verticalPadding;
    private final int tabGap;
    private final int activeTextColor;
    private final int inactiveTextColor;
    private final int dividerColor;
    private final int dividerHeight;
    private final int dividerWidth;
    /**
     * Shared by the strip and by TabGridAdapter, whose getCount and getItem read it directly.
     */
    private final List<TabNavigationItem> tabs = new ArrayList<>(16);
    /**
     * Parallel to tabs: entry i is the view built for tabs.get(i). It is rebuilt by populateTabs
     * and used by setTabActive and onLayout.
     */
    private final List<TabItemView> tabViews = new ArrayList<>(16);
    private TabSelectListener onClickTabListener = null;

    public TabNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TabNavigationView(Context ctx, AttributeSet attrs,
                             int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        // Resolved once. The two paddings set the margins of grid cells, tabGap sets the tab
        // margins, and the divider sizes are used by addDivider.
        verticalPadding = ConvertUtil.getInstance().dpToPxWithContext(ctx, 7.5f);
        horizontalPadding = ConvertUtil.getInstance().dpToPxWithContext(ctx, 19);
        tabGap = ConvertUtil.getInstance().dpToPxWithContext(ctx, 12);
        activeTextColor = ctx.getResources().getColor(R.color.color_e60012);
        inactiveTextColor = ctx.getResources().getColor(R.color.color_000120);
        dividerColor = ctx.getResources().getColor(R.color.color_d5d5d5);
        dividerHeight = ConvertUtil.getInstance().dpToPxWithContext(ctx, 15);
        dividerWidth = ConvertUtil.getInstance().dpToPxWithContext(ctx, 0.5f);
    }

    /**
     * Adds a centred 0.5dp by 15dp line. populateTabs calls this after every tab except the last,
     * so n tabs get n-1 dividers.
     */
    private void addDivider() {
        View v = new View(getContext());
        v.setBackgroundColor(dividerColor);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dividerWidth, dividerHeight);
        lp.gravity = Gravity.CENTER_VERTICAL;
        tabContainer.addView(v, lp);
    }

    /**
     * The adapter is kept in gridAdapter so setTabActive can refresh the grid's highlight.
     * setGridHeight then gives the grid an explicit height based on its measured rows.
     */
    private GridView createGridView() {
        GridView gridView = new GridView(getContext());
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 10);
        gridView.setPadding(0, padding, 0, padding);
        gridView.setLayoutParams(gridParams);
        gridView.setNumColumns(3);
        gridView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_fff9f9f9));
        gridAdapter = new TabGridAdapter();
        gridView.setAdapter(gridAdapter);

        setGridHeight(gridView, 3);

        return gridView;
    }

    // ============== 事件处理 ================ //

    private void onTabViewClicked(View tabView) {
        // The class must match exactly; any other view, including subclasses, is ignored.
        if (tabView.getClass() != TabItemView.class) return;

        TabItemView clickedTabView = (TabItemView)tabView;
        final TabNavigationItem tab = clickedTabView.item;

        // index was rewritten by populateTabs to the list position, so it also indexes tabViews.
        final int position = tab.index;
        setTabActive(position);
        // The popup is collapsed before the listener runs, so the callback sees the switch closed.
        collapseSwitch();

        // The selection and the collapse above still happen when no listener is set.
        if (onClickTabListener == null)
            return;

        onClickTabListener.onTabSelected(tabView, position, TabNavigationView.this);
    }

    /**
     * Returns false so the touch is not consumed and the ScrollView and grid still handle it. Any
     * ACTION_UP on the popup collapses it.
     */
    private boolean onPopupTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (popupWindow != null) {
                    collapseSwitch();
                }
                break;

            default:
                break;
        }
        return false;
    }

    private final OnClickListener switchClickListener = new OnClickListener() {

        // The state is checked again when the post runs, 100 ms later. If a second tap closed the
        // switch in that window, expandState is 1 and the popup stays shut.
        private void toggleLater() {
            AppExecutor.getInstance().postDelayed(() -> {//提交到UI
                if (expandState == 2) {
                    togglePopup();
                }
            }, 100);
        }

        @Override
        public void onClick(View v) {
            // Open shows icon_down_line and closed shows icon_up_line; collapseSwitch and
            // togglePopup restore icon_up_line the same way.
            if (expandState == 1) {
                expandState = 2;
                switchView.setImageResource(R.drawable.icon_down_line);
            } else {
                expandState = 1;
                switchView.setImageResource(R.drawable.icon_up_line);
            }

            // The listener gets the new state, 1 or 2, before the popup is shown or dismissed.
            if(onClickTabListener != null) onClickTabListener.onSwitchToggled(v, expandState, switchType);
            if (expandState == 1) {
                dismissPopup();
            } else {
                toggleLater();
            }
        }
    };

    /**
     * Forces the closed state whatever the current one is, without calling onSwitchToggled.
     */
    private void collapseSwitch() {
        dismissPopup();
        expandState = 1;
        switchView.setImageResource(R.drawable.icon_up_line);
    }

    /**
     * Scrolls so the tab's centre sits in the middle of the scroll view. Example: scroll width 400
     * and a tab at left 500 with width 100 give target 550, so the view scrolls to 550 - 200 =
     * 350. If the target is below 200, it scrolls back to 0, and if it equals 200 it does not
     * scroll. Measured sizes are 0 before layout, so onLayout repeats this call.
     */
    private void scrollToView(View tabView) {
        int scrollWidth = tabScrollView.getMeasuredWidth();
        int selectedTabLeft = tabView.getLeft();
        int selectedTabWidth = tabView.getMeasuredWidth();
        int target = selectedTabLeft + selectedTabWidth / 2;
        int scrollBy = scrollWidth / 2;

        if (target < scrollBy) {
            tabScrollView.smoothScrollTo(0, 0);
        } else if(target > scrollBy) {
            tabScrollView.smoothScrollTo(target - scrollBy, 0);
        }
    }

    // ================ setters ================= //

    /**
     * 设置选中的Tab
     * @param activePosition
     */
    public void setActivePosition(int activePosition) {
        // Only stores the index. Highlighting waits for setTabActive, which populateTabs calls,
        // although onLayout already scrolls to this index.
        this.activePosition = activePosition;
    }

    /**
     * 显示开关
     * @param showSwitch 是否显示开关
     */
    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    /**
     *
     * @param switchType "1","2"（1代表下拉按钮，2代表tab内的开关）
     */
    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    /**
     * 是否显示底部渐变阴影
     * @param bottomShadow 是否显示底部渐变0 不显示 1 显示
     */
    public void setBottomShadow(int bottomShadow) {
        this.bottomShadow = bottomShadow;
    }

    /**
     * 选中的tab是否加大
     * @param activeEnlarge
     */
    public void setActiveEnlarge(boolean activeEnlarge) {
        this.activeEnlarge = activeEnlarge;
    }

    public void setOnClickTabListener(TabSelectListener listener) {
        onClickTabListener = listener;
    }

    public void setTabActive(int position) {
        // An out-of-range position skips restyling and scrolling, but the position is still stored
        // below.
        if (position >= 0 && position < tabViews.size()) {
            // Make selected Tab highlight
            for (int i = 0; i < tabViews.size(); i++) {
                TabItemView tab = tabViews.get(i);
                tab.setSelectedState(i == position);
            }

            TabItemView view = tabViews.get(position);
            scrollToView(view);
        }

        activePosition = position;

        // gridAdapter stays null until the popup is first created.
        if(gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    // ================= populate ================ //

    public int getActivePosition() {
        return activePosition;
    }

    /**
     * Returns the internal list itself, so changes to it affect the strip and the grid.
     */
    public List<TabNavigationItem> getTabs() {
        return tabs;
    }

    /**
     * tabs is cleared first, so an empty input leaves no tabs. The views change only on the next
     * populateTabs.
     */
    public void setTabData(List<TabNavigationItem> tabDatas) {
        tabs.clear();
        if (!StringUtils.isEmptyList(tabDatas)) {
            tabs.addAll(tabDatas);
        }
    }

    public void populateTabs() {
        removeAllViews();
        tabViews.clear();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // this is passed only to resolve layout params. The tree is attached by the addView call
        // that follows.
        ViewGroup rootLayout = (ViewGroup) inflater.inflate(R.layout.widget_tab_navigation,
                this, false);
        //是否显示底部渐变阴影1 显示 0 不显示
        rootLayout.findViewById(R.id.ll_shadow)
                .setVisibility(bottomShadow == 1 ? View.VISIBLE : View.GONE);
        tabScrollView = (HorizontalScrollView) rootLayout.findViewById(R.id.scroll_layout);
        tabContainer = (LinearLayout) rootLayout.findViewById(R.id.container);
        switchView = (ImageView)rootLayout.findViewById(R.id.switch_view);//右侧开关按钮
        switchView.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        switchView.setOnClickListener(switchClickListener);
        this.addView(rootLayout);

        final OnClickListener tabViewListener = view -> onTabViewClicked(view);

        int tabCount = tabs.size();

        for (int i = 0; i < tabCount; i++) {
            TabNavigationItem item = tabs.get(i);
            // The index must be set before TabItemView is built, because its constructor compares
            // index with tabs.size() - 1 to find the last tab.
            item.index = i;
            TabItemView tabView = new TabItemView(getContext(), item);
            tabView.setTag(item);

            tabView.setOnClickListener(tabViewListener);
            tabViews.add(tabView);

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabContainer.addView(tabView, llp);

            if (i != tabCount - 1) {
                addDivider();
            }
        }

        // Applies the stored activePosition now that tabViews is filled.
        setTabActive(activePosition);
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void togglePopup() {
        // && binds before ||, so this reads (type 2 and visible) or type 1.
        if(switchType == 2 && getVisibility() == View.VISIBLE || switchType == 1) {

            // Later opens reuse the existing window, whose grid was built and sized at creation.
            if (popupWindow != null) {

                popupWindow.showAsDropDown(this);
                return ;
            }

            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_80000000));

            LinearLayout contentLayout = new LinearLayout(getContext());
            contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_color));
            contentLayout.addView(createGridView());
            scrollView.addView(contentLayout);
            // The touch listener goes on the full-screen ScrollView, so lifting a finger anywhere
            // on the popup goes through onPopupTouch.
            scrollView.setOnTouchListener((v, event) -> onPopupTouch(v, event));


            // create

            popupWindow = new UIPopupWindow(scrollView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置成false，就不会获取焦点了，也就不会弹弹出输入键盘
            popupWindow.setFocusable(false);
            //点击外面的的区域，是否取消显示弹窗,
            popupWindow.setOutsideTouchable(false);
            // show
            popupWindow.showAsDropDown(this);
            // The animation style is set after the first showAsDropDown and is not changed again
            // here.
            popupWindow.setAnimationStyle(0);
        } else {
            // When the popup is not allowed to open, the switch returns to closed without calling
            // onSwitchToggled.
            expandState = 1;
            switchView.setImageResource(R.drawable.icon_up_line);
        }
    }

    /**
     * Measures only the first item of each row, stepping i by columns, then sums those heights and
     * adds 20dp. Example: 7 tabs in 3 columns measure items 0, 3 and 6, which makes three rows.
     * Each row is taken to be as tall as its first item.
     */
    private void setGridHeight(GridView gridView, int columns) {
        Adapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i += columns) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + ConvertUtil.getInstance().dpToPxWithContext(getContext(), 20);
        gridView.setLayoutParams(params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs on every layout pass so the active tab is re-centred once real sizes exist.
        if (activePosition >= 0 && activePosition < tabViews.size()) {
            final TabItemView view = tabViews.get(activePosition);
            scrollToView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Hides the switch when the tab container fits the screen width. For example, 900px of
        // tabs on a 1080px screen hides it. onMeasure never shows it again; only populateTabs sets
        // it visible.
        if(showSwitch) {
            if (tabContainer != null) {
                if (tabContainer.getMeasuredWidth() <= DeviceUtil.getInstance().getScreenWidth()) {
                    if (switchView.getVisibility() != GONE) {
                        switchView.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * 单个标签item
     */
    private final class TabItemView extends FrameLayout {
        /**
         * The same object held in tabs; its index links the view back to its list position.
         */
        private final TabNavigationItem item;
        private boolean selected = false;

        private View indicatorView;// 下划线
        private TextView titleView;// 标题

        private TabItemView(Context context, TabNavigationItem tab) {
            super(context);

            item = tab;

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (item.index == tabs.size() - 1 && showSwitch) {
                LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                llps.setMargins(tabGap, 0, ConvertUtil.getInstance().dpToPxWithContext(context, 56), 0); // 给最后一个tab赋予距离
                this.setLayoutParams(llps);
            } else {
                llp.setMargins(tabGap, 0, tabGap, 0);
                this.setLayoutParams(llp);
            }

            initViews(item);
        }

        private void initViews(TabNavigationItem tab) {
            Context context = getContext();

            titleView = new TextView(context);
            titleView.setId(R.id.tabNavigationLabel);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Initial size only. updateStyle, called at the end of this method, switches it to 16
            // or 14 sp when activeEnlarge is set.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, activeEnlarge ? 16 : 16);
            titleView.setLines(1);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(tab.title);

            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 12);
            lp.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 12);
            addView(titleView, lp);

            indicatorView = new View(context);
            // The indicator is a 30dp by 3dp bar placed 6dp above the bottom centre. It is hidden
            // with INVISIBLE, so it keeps its space and tab heights don't shift on selection.
            indicatorView.setBackgroundResource(R.drawable.gradient_ff4400_e60012_corner_1p5);
            LayoutParams lp1 = new LayoutParams(ConvertUtil.getInstance().dpToPxWithContext(context, 30),
                    ConvertUtil.getInstance().dpToPxWithContext(context, 3));
            lp1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp1.bottomMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 6);
            addView(indicatorView, lp1);

            updateStyle();
        }

        /**
         * Reads the activeEnlarge field each time, so changing that flag applies to existing tabs
         * at their next state change.
         */
        private void updateStyle() {
            if (activeEnlarge) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 14);
            }
            if (selected) {
                titleView.setTextColor(activeTextColor);
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextColor(inactiveTextColor);
                indicatorView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Returns early when the state is unchanged, so setTabActive's loop restyles only the tabs
         * whose state flips.
         */
        void setSelectedState(boolean running) {
            if (running == selected) return;
            selected = running;
            updateStyle();
        }
    }

    /**
     * 下拉item选项
     */
    private class TabGridAdapter extends BaseAdapter {

        private void onGridItemClicked(int position, View v) {
            // The popup always collapses, but the item becomes active only when a listener is set.
            collapseSwitch();
            if (onClickTabListener != null) {
                setTabActive(position);
                onClickTabListener.onGridItemSelected(v, position, TabNavigationView.this);
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object getItem(int position) {
            return tabs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {

            GridItemHolder viewHolder = null;

            if (contentView == null) {
                // 通过LayoutInflater实例化布局
                contentView = LayoutInflater.from(getContext()).inflate(
                        R.layout.widget_tab_navigation_item_swich, parent, false);
                viewHolder = new GridItemHolder();
                viewHolder.titleText = (TextView) contentView
                        .findViewById(R.id.switch_title);
                // The holder is stored in the tag so recycled views skip findViewById.
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (GridItemHolder) contentView.getTag();
            }

            LinearLayout.LayoutParams layp = (LinearLayout.LayoutParams) viewHolder.titleText
                    .getLayoutParams();
            // Picks the column from position % 3. For example, position 4 gives 1: the middle
            // column, centred, with no side margin.
            int remainer = position % 3;
            if (remainer == 0) {//第一列
                layp.setMargins(horizontalPadding, verticalPadding, 0, verticalPadding);
                viewHolder.titleText.setGravity(Gravity.LEFT);
            } else if (remainer == 2) {//第三列
                layp.setMargins(0, verticalPadding, horizontalPadding, verticalPadding);
                viewHolder.titleText.setGravity(Gravity.RIGHT);
            } else {//第二列
                layp.setMargins(0, verticalPadding, 0, verticalPadding);
                viewHolder.titleText.setGravity(Gravity.CENTER);
            }
            viewHolder.titleText.setLayoutParams(layp);


            TabNavigationItem item = (TabNavigationItem) getItem(position);

            viewHolder.titleText.setText(item.title);
            viewHolder.titleText.setTag(item);



            // Uses the current activePosition, which stays in step because setTabActive notifies
            // this adapter.
            viewHolder.titleText.setTextColor(ContextCompat.getColor(getContext(), position == activePosition ? R.color.color_d7063b : R.color.color_666666));

            // The listener is set again on every bind because recycled views would otherwise
            // report an earlier position.
            viewHolder.titleText.setOnClickListener(v -> onGridItemClicked(position, v));

            return contentView;
        }

        class GridItemHolder {
            TextView titleText;
        }
    }
}
