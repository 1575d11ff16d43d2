/*
 * Gives a vertical RecyclerView pull-to-refresh. Pulls from the top or bottom are allowed only
 * when the list cannot scroll any further that way.
 */
package lib.component.ptr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向 RecyclerView 的下拉刷新/上拉加载
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    protected RecyclerView recyclerView;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the refreshable view in a field that subclasses can reach; it is set only after
        // the base constructor returns.
        recyclerView = getRefreshableView();
    }

    @Override
    protected RecyclerView createRefreshableView(Context context) {
        return new RecyclerView(context);
    }

    /**
     * 列表不能再向上滚动（已在顶部）
     */
    @Override
    protected boolean canPullDown() {
        // canScrollVertically(-1) is false only once the content is at its top.
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * 列表不能再向下滚动（已在底部）
     */
    @Override
    protected boolean canPullUp() {
        return !recyclerView.canScrollVertically(1);
    }
}
