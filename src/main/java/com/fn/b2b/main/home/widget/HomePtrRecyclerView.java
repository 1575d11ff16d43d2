/*
 * A pull-to-refresh RecyclerView that allows pulling up only when the list's last adapter item is
 * laid out with its bottom edge within the RecyclerView's bottom.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import lib.component.ptr.PullToRefreshRecyclerView;

public class HomePtrRecyclerView extends PullToRefreshRecyclerView {

    public HomePtrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 只有最后一项完全显示时才返回true
     */
    @Override
    protected boolean canPullUp() {
        // With no adapter set, pulling up is always allowed.
        if (recyclerView.getAdapter() == null) {
            return true;
        }
        int count = recyclerView.getChildCount();
        int lastPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1));
        // A negative position means the last child is not bound to an adapter position, so pulling
        // is refused.
        if (lastPosition < 0) {
            return false;
        }
        int itemCount = recyclerView.getAdapter().getItemCount();
        // Pulling is refused if the last child is not the final item, or if its bottom extends
        // past the list's bottom edge.
        if (lastPosition < itemCount - 1 || recyclerView.getChildAt(count - 1).getBottom() > recyclerView.getBottom()) {
            return false;
        }
        return true;
    }
}
