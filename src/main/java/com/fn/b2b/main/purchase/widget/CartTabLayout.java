/*
 * Horizontal bar of two equally wide cart tabs, built in code from two string resources. Each tab
 * carries its position as its tag. A click goes through onTabClicked, which ignores the already
 * selected tab, sends a page-view tracking event for the second tab and then calls setTabIndex.
 * setTabIndex updates the selected state of every tab and notifies the OnTabSelectedListener, so
 * the listener must be registered beforehand to receive the callback.
 */
package com.fn.b2b.main.purchase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.common.TrackHelper;

import com.fn.b2b.main.cart.R;
import com.fn.b2b.main.home.widget.CartTabView;

import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

public class CartTabLayout extends LinearLayout {

    private List<CartTabView> tabViews = new ArrayList<>(5);
    /**
     * -1 means no tab is selected yet, so the first click on either tab is handled.
     */
    private int selectedIndex = -1;
    private OnTabSelectedListener listener;

    public CartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public CartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);

        // Replaces any layout params given by the parent with MATCH_PARENT in both directions.
        LayoutParams cartTabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(cartTabParams);
        // With a null context no tabs are created, and later setTabIndex calls return early
        // because tabViews stays empty.
        if (context == null) {
            return;
        }
        String[] tabTitles = {
                context.getString(R.string.cart_title),
                context.getString(R.string.cart_often_buy)};

        CartTabView tabView;
        for (int i = 0; i < tabTitles.length; i++) {
            tabView = new CartTabView(context);
            tabView.setTitle(tabTitles[i]);
            tabView.setTag(Integer.valueOf(i));
            tabView.setOnClickListener(v -> onTabClicked(v));

            // Width 0 with weight 1 makes the two tabs share the available width equally.
            LayoutParams param = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            param.weight = 1;

            addView(tabView, param);
            tabViews.add(tabView);
        }
    }


    private void onTabClicked(View view) {
        // Unboxes the Integer tag that was set when the tab was built.
        int index = (int) view.getTag();
        if (index == selectedIndex) {
            return;
        }
        if (index == 1) {
            TrackHelper.sendPageView("19", "135012");
        }
        setTabIndex(index);
    }


    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        this.listener = l;
    }

    /**
     * Out-of-range indices are ignored. Unlike onTabClicked, calling this with the current index
     * still reselects that tab and notifies the listener again.
     */
    public void setTabIndex(int index) {
        if (StringUtils.isEmpty(tabViews) || index < 0 || index >= tabViews.size()) {
            return;
        }

        selectedIndex = index;
        CartTabView tab;
        for (int i = 0; i < tabViews.size(); i++) {
            tab = tabViews.get(i);
            tab.setSelected(index == i);
            if (index == i) {
                tab.setSelected(true);
                if (listener != null) {
                    listener.onTabSelected(i);
                }
            } else {
                tab.setSelected(false);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }
}
