/*
 * Gives a ScrollView vertical pull-to-refresh. A pull starts only when the content cannot scroll
 * further up (top pull) or further down (bottom pull).
 */
package lib.component.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView 的下拉刷新/上拉加载；布局里写在控件内的子 view 放进 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean canPullDown() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean canPullUp() {
        return !getRefreshableView().canScrollVertically(1);
    }
}
