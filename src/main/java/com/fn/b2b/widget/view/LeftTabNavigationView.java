/*
 * Shows a horizontally scrollable row of tabs built from a list of items, and highlights the tab
 * at currentIndex with the main color on its side marker and title. Callers store the list with
 * setItems and then call refreshTabs, which inflates one view per item and records it in tabViews;
 * tabViews shares its index with items. A tap finds the tapped view's index in tabViews, restyles
 * every tab and reports the tab to the listener. setCurrentIndex restyles the tabs the same way
 * and also scrolls the chosen tab to the left edge.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.common.R;
import com.fn.b2b.widget.bean.LeftTabNavigationItem;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.ConvertUtil;

public class LeftTabNavigationView extends HorizontalScrollView {


    /**
     * index is the tapped tab's position in tabViews, which matches its position in items.
     */
    public interface OnTabClickListener {
        void onTabClick(View itemView, LeftTabNavigationItem item, int index);
    }

    /**
     * 当前选择的面板索引
     */
    protected int currentIndex = 0;

    /**
     * 配置项
     */
    protected List<LeftTabNavigationItem> items = new ArrayList<>(10);

    /**
     * 存放当前可见的面板View的容器
     */
    protected List<ViewGroup> tabViews = new ArrayList<>(10);
    /**
     * 设置Tab切换时候的回调监听
     */
    protected OnTabClickListener tabClickListener = null;


    public LeftTabNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private View createTabView(int index, LinearLayout contentLayout) {
        final LeftTabNavigationItem info = items.get(index);
        // Inflated without attaching, so the caller can add it to the row itself.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_left_merchant_type_item, contentLayout, false);
        // The tag carries the item, so the click handler can hand it to the listener.
        itemView.setTag(info);
        itemView.setOnClickListener(new TabClickHandler());
        LinearLayout layoutView = itemView.findViewById(R.id.layout_view);
        // Applies 30dp of padding on both sides, converted to pixels with the row's context.
        layoutView.setPadding(ConvertUtil.getInstance().dpToPxWithContext(contentLayout.getContext(),30),0,ConvertUtil.getInstance().dpToPxWithContext(contentLayout.getContext(),30),0);
        View leftView = itemView.findViewById(R.id.left_view);
        TextView titleView = itemView.findViewById(R.id.title_view);
        titleView.setText(info.getTitle());
        // Sets the starting colors from currentIndex, so an index set before refreshTabs is shown
        // at build time.
        if (index == currentIndex){
            leftView.setBackgroundColor(getResources().getColor(R.color.main_color));
            titleView.setTextColor(getResources().getColor(R.color.main_color));
        }else{
            leftView.setBackgroundColor(getResources().getColor(R.color.white));
            titleView.setTextColor(getResources().getColor(R.color.color_999999));
        }
        // Tabs are appended in order, and refreshTabs clears the list first, so a tab's position
        // here equals its item index.
        tabViews.add(itemView);
        return itemView;
    }

    /**
     * 更新Tab的样式表现和文字滚动位置
     */
    private void updateTabStyles() {

        // Tab样式的更新
        View currentView = null;
        for (int i = 0; i < tabViews.size(); i++) {
            ViewGroup oneTabView = tabViews.get(i);
            LinearLayout layoutView = oneTabView.findViewById(R.id.layout_view);
            View leftView = oneTabView.findViewById(R.id.left_view);
            TextView titleView = oneTabView.findViewById(R.id.title_view);
            if (currentIndex == i) {
                leftView.setBackgroundColor(getResources().getColor(R.color.main_color));
                titleView.setTextColor(getResources().getColor(R.color.main_color));
                currentView = oneTabView;
            } else {
                leftView.setBackgroundColor(getResources().getColor(R.color.white));
                titleView.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }

        // 刷新后将选择的Tab滚动到指定位置
        if ( currentView != null ) {
            // getX is measured inside the content row, which is the scroll child, so scrolling to
            // it puts the tab at the left edge.
            int currentX = (int) currentView.getX() ;
            smoothScrollTo( currentX, 0 ) ;
        }
    }

    /**
     * 清空所有标签并重绘
     */
    public void refreshTabs() {
        // 移除当前的所有View
        removeAllViews();
        // Clearing here as well as removing the views stops repeated refreshes from piling up
        // stale tabs.
        tabViews.clear();
        LinearLayout contentLayout;
        contentLayout = new LinearLayout(getContext());
        // Wrap-content width lets the row grow wider than the scroll view so it can scroll.
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentLayout);
        // 遍历所有的配置生成新的View
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                contentLayout.addView(createTabView(i, contentLayout));
            }
        }
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public List<LeftTabNavigationItem> getItems() {
        return this.items;
    }

    public LeftTabNavigationItem getSelectedItem() {
        // Throws if items is empty or currentIndex is out of range, since setCurrentIndex does not
        // check bounds.
        return this.items.get(this.currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only delegates to the parent.
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setCurrentIndex(int index) {
        // An index outside tabViews leaves every tab in the plain style and skips the scroll,
        // because currentView stays null.
        this.currentIndex = index;
        updateTabStyles();
    }

    public void setItems(List<LeftTabNavigationItem> itemList) {
        // Keeps the caller's list as-is and redraws nothing until refreshTabs.
        this.items = itemList;
    }

    public void setOnClickTabListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public LeftTabNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private class TabClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The index is found by comparing views by identity. Unlike setCurrentIndex, a tap
            // does not scroll.
            for (int i = 0; i < tabViews.size(); i++) {
                ViewGroup oneTabView = tabViews.get(i);
                LinearLayout layoutView = oneTabView.findViewById(R.id.layout_view);
                View leftView = oneTabView.findViewById(R.id.left_view);
                TextView titleView = oneTabView.findViewById(R.id.title_view);
                if (oneTabView == v) {
                    currentIndex = i;
                    leftView.setBackgroundColor(getResources().getColor(R.color.main_color));
                    titleView.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    leftView.setBackgroundColor(getResources().getColor(R.color.white));
                    titleView.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }

            if (tabClickListener != null) {
                LeftTabNavigationItem nTag = (LeftTabNavigationItem) v.getTag();
                // Gets the newly set currentIndex. A view missing from tabViews would pass the
                // previous index.
                tabClickListener.onTabClick(v, nTag, currentIndex);
            }

        }
    }

}
