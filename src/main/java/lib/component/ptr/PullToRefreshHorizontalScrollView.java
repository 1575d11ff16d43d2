/*
 * Lets the pull-to-refresh base drive a HorizontalScrollView. isHorizontal switches the base to
 * sideways pulling, and the two edge checks allow a pull only when the scroll view sits flush
 * against its left edge (start) or its right edge (end).
 */
package lib.component.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView 的横向拉动：从左端向右拉（PULL_FROM_START）、从右端向左拉（PULL_FROM_END）。
 * 布局里写在控件内的子 view 放进 HorizontalScrollView
 */
public class PullToRefreshHorizontalScrollView extends PullToRefreshBase<HorizontalScrollView> {

    public PullToRefreshHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    @Override
    protected HorizontalScrollView createRefreshableView(Context context) {
        return new HorizontalScrollView(context);
    }

    @Override
    protected boolean canPullDown() {
        // canScrollHorizontally(-1) turns false once the content cannot move further left, so a
        // pull from the start is allowed only at the left edge.
        return !getRefreshableView().canScrollHorizontally(-1);
    }

    @Override
    protected boolean canPullUp() {
        return !getRefreshableView().canScrollHorizontally(1);
    }
}
