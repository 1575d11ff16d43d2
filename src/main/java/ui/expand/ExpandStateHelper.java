/*
 * Keeps a view's expanded flag and an expanded component id, and saves them to and restores them
 * from a Bundle. Restoring an expanded state tells a CoordinatorLayout parent to refresh views
 * that depend on this one.
 */
package ui.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

/**
 * 展开扩展状态辅助类
 */
public final class ExpandStateHelper {
    private final View view;
    private boolean expanded = false;
    private int expandedComponentId = 0;

    /**
     * Cons
     *
     * @param expandable 可展开组件
     */
    public ExpandStateHelper(ExpandableWidget expandable) {
        // The widget must also be a View, or this cast throws ClassCastException.
        view = (View) expandable;
    }

    /**
     * 设置展开的组件id
     */
    public void setExpandedComponentId(int expandedComponentId) {
        this.expandedComponentId = expandedComponentId;
    }

    /**
     * 获取展开的组件id
     *
     * @return expandedComponentId
     */
    public int getExpandedComponentId() {
        return expandedComponentId;
    }

    /**
     * 返回是否处于展开状态
     *
     * @return isExpand
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 保存状态
     *
     * @return bundle
     */
    public Bundle saveState() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", expanded);
        bundle.putInt("expandedComponentIdHint", expandedComponentId);
        return bundle;
    }

    /**
     * 恢复状态
     *
     * @param bundle 从bundle中恢复状态
     */
    public void restoreState(Bundle bundle) {
        // The defaults false and 0 apply when the bundle lacks the keys written by saveState.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentId = bundle.getInt("expandedComponentIdHint", 0);
        // Only the expanded state is announced to the parent; restoring a collapsed state notifies
        // nothing.
        if (expanded) dispatchExpandedToParent();
    }

    /**
     * 将展开传递给父层级
     */
    private void dispatchExpandedToParent() {
        final ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            coordinatorLayout.dispatchDependentViewsChanged(view);
        }
    }
}
