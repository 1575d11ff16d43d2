/*
 * Supplies an ObservableScrollView through the pull-to-refresh library's createRefreshableView
 * factory hook, so the inner scroll view of the refresh container can report its scroll positions
 * to a listener.
 */
package com.fn.b2b.widget.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import lib.component.ptr.PullToRefreshScrollView;

/**
 * 下拉刷新的 ScrollView，里面是可监听滚动的 ObservableScrollView
 */
public class ExtScrollView extends PullToRefreshScrollView {

    public ExtScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ObservableScrollView(context);
    }
}
