/*
 * Builds TabLayout tabs from a list of items. The list and the current account id are set
 * separately and only take effect when refreshTabs rebuilds every tab. setTabs keeps the given
 * list object itself, so later changes to it show in the next refresh.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fn.b2b.widget.bean.TabNavigationItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单页签：每个页签的tag为其TabNavigationItem，refreshTabs时选中id为当前账户的页签
 */
public class TabNavigationViewPlus extends TabLayout {

    /**
     * Starts empty, so refreshTabs before setTabs only removes the existing tabs.
     */
    private List<TabNavigationItem> tabs = new ArrayList<>();
    private String mCurrentAccountId;

    public TabNavigationViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<TabNavigationItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabNavigationItem> tabs) {
        this.tabs = tabs;
    }

    public void setmCurrentAccountId(String currentAccountId) {
        this.mCurrentAccountId = currentAccountId;
    }

    /**
     * 按tabs重建页签；只有当前账户的页签被选中，其余页签加入时不触发选中
     */
    public void refreshTabs() {
        removeAllTabs();
        for (TabNavigationItem item : tabs) {
            Tab tab = newTab().setText(item.title).setTag(item);
            // A null item id never matches, and neither does a null account id. When no id
            // matches, no tab is added as selected. When several match, each one is added as
            // selected in turn.
            addTab(tab, item.id != null && item.id.equals(mCurrentAccountId));
        }
    }
}
