/*
 * Horizontally scrolling tab strip: tab data is collected with addTab or setTabs and turned into
 * views only when initView inflates widget_tab_navigation_cat and adds one tab per item. Each tab
 * is a vertical LinearLayout holding one label and tagged with its TabNavigationItem, whose index
 * createTab sets. A tap calls setTabActive, which recolors the labels and scrolls so the chosen
 * tab sits at the strip's center where possible, then notifies the listener. activePosition also
 * drives the starting colors in createTab and the recentering on each layout pass, and the color
 * setters only affect tabs built after they are called.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.widget.model.TabNavigationItem;
import com.fn.lib.core.xutils.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <ul>
 * <li>Description: tab菜单</li>
 * </ul>
 *
 */
public class TabNavigationViewForClassify extends FrameLayout {
    private LinearLayout container;
    private HorizontalScrollView scrollLayout;
    /**
     * Points to this view itself once initView runs and is passed to the listener as its parent
     * argument.
     */
    private TabNavigationViewForClassify parent;
    private OnClickListener onClickListener = null;
    /**
     * Color strings are parsed with Color.parseColor at each use, which throws
     * IllegalArgumentException on a bad string; inside initView the try block catches it.
     */
    private String tabActiveColor = "#d7063b";
    private String tabColor = "#333333";
    /**
     * 0-based index of the highlighted tab; it may hold an out-of-range value, which onLayout and
     * setTabActive skip by their range checks.
     */
    private int activePosition = 0;
    private List<TabNavigationItem> tabs = new ArrayList<TabNavigationItem>();
    private List<ViewGroup> tabList = new ArrayList<ViewGroup>();

    public TabNavigationViewForClassify(Context context) {
        super(context);
    }

    public TabNavigationViewForClassify(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNavigationViewForClassify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only records the item, and no view appears until initView; returns this so calls can be
     * chained.
     */
    public TabNavigationViewForClassify addTab(TabNavigationItem tab) {
        tabs.add(tab);
        return this;
    }

    public TabNavigationViewForClassify setTabActiveColor(String tabActiveColor) {
        this.tabActiveColor = tabActiveColor;
        return this;
    }

    public TabNavigationViewForClassify setTabColor(String tabColor) {
        this.tabColor = tabColor;
        return this;
    }

    public void setOnClickTabListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The tabs list is kept across calls, so it is rebuilt from every item added so far; an
     * exception partway leaves the tabs built before it in place.
     */
    public void initView() {
        try {
            parent = this;
            removeAllViews();
            tabList.clear();
            // This local parent shadows the field; it is inflated without attaching and then added
            // explicitly.
            ViewGroup parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_tab_navigation_cat, this, false);
            scrollLayout = (HorizontalScrollView) parent.findViewById(R.id.scrollLayout);
            container = (LinearLayout) parent.findViewById(R.id.container);
            addView(parent);
            for(int i=0; i<tabs.size(); i++) {
                ViewGroup tabView = createTab(getContext(), tabs.get(i),i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index comes from the tagged item, which createTab set to this tab's
                        // position.
                        TabNavigationItem tag = (TabNavigationItem) v.getTag();
                        int index = tag.getIndex();
                        setTabActive(index);
                        if(TabNavigationViewForClassify.this.onClickListener != null) {
                            TabNavigationViewForClassify.this.onClickListener.onTabClick(v, index,TabNavigationViewForClassify.this.parent);
                        }
                    }
                });
                tabList.add(tabView);
                container.addView(tabView);
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recenters on every layout pass because tab positions and widths are zero until the views
        // are laid out, so a setTabActive call before the first layout cannot scroll correctly by
        // itself.
        super.onLayout(changed, left, top, right, bottom);
        if(activePosition >= 0 && activePosition < tabList.size()) {
            View v = tabList.get(activePosition);
            int scrollWidth = scrollLayout.getMeasuredWidth();
            // With a tab left of 300 and width 80 the center is 340; a strip 400 wide has half
            // 200, so it scrolls to 140 and the tab center lands mid-strip; a center below 200
            // scrolls to 0, and exactly 200 does not scroll.
            int viewLeft = v.getLeft() + v.getMeasuredWidth() / 2;
            if(viewLeft < (scrollWidth / 2)) {
                scrollLayout.smoothScrollTo(0, 0);
            } else if(viewLeft > (scrollWidth / 2)) {
                scrollLayout.smoothScrollTo(viewLeft - (scrollWidth / 2), 0);
            }
        }
    }

    public ViewGroup createTab(Context context,TabNavigationItem item,int index) {
        LinearLayout tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both branches set the same 33.5dp right margin, so the last tab also leaves trailing
        // space.
        if(index==tabs.size()-1){
            tabLayoutParams.setMargins(0,0, DensityUtil.dip2px(33.5f), 0);

        }else{
            tabLayoutParams.setMargins(0,0, DensityUtil.dip2px(33.5f), 0);

        }
        tabLayout.setLayoutParams(tabLayoutParams);
        TextView textView = new TextView(context);
        // Zero height with weight 1 lets the label fill the tab's height so vertical centering
        // applies.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
        textView.setId(R.id.tabNavigationLabel);
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setLines(1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(item.getTitle());
        if (index==activePosition){
            textView.setTextColor(Color.parseColor(tabActiveColor));
        }else{
            textView.setTextColor(Color.parseColor(tabColor));

        }
        tabLayout.addView(textView);
        // Writes the position into the item so the click handler's index matches this tab.
        item.setIndex(index);
        tabLayout.setTag(item);
        return tabLayout;
    }

    public void setTabActive(int index) {
        if(index >= 0 && index < tabList.size()) {
            View v = tabList.get(index);
            for(int i=0; i < tabList.size(); i++) {
                ViewGroup group = tabList.get(i);
                // Relies on the label being the tab's first child, as createTab adds it.
                TextView textView = (TextView) group.getChildAt(0);
                if (i==index){

                    textView.setTextColor(Color.parseColor(tabActiveColor));
                }else{
                    textView.setTextColor(Color.parseColor(tabColor));
                }
            }
            int scrollWidth = scrollLayout.getMeasuredWidth();
            int left = v.getLeft() + v.getMeasuredWidth() / 2;
            if(left < (scrollWidth / 2)) {
                scrollLayout.smoothScrollTo(0, 0);
            } else if(left > (scrollWidth / 2)) {
                scrollLayout.smoothScrollTo(left - (scrollWidth / 2), 0);
            }
        }
        // Stored even when out of range; then nothing was recolored or scrolled, and onLayout
        // ignores it too.
        activePosition = index;
    }



    public List<TabNavigationItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabNavigationItem> tabs) {
        // Stores the reference itself, so later addTab calls add to the caller's list; views
        // change only at the next initView.
        this.tabs = tabs;
    }

    public List<ViewGroup> getTabList() {
        return tabList;
    }

    public int getActivePosition() {
        return activePosition;
    }

    public void setActivePosition(int activePosition) {
        // Only stores the value: existing labels keep their colors until the next initView, though
        // the next layout pass scrolls to it.
        this.activePosition = activePosition;
    }

    public interface OnClickListener  {
        /**
         * tab点击监听
         * @param v 点击的view
         * @param position tab序号
         * @param parent TabNavigationViewForClassify
         */
        void onTabClick(View v, int position,View parent);
    }
}
