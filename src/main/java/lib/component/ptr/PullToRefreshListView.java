/*
 * Wraps a ListView for pull-down refresh and pull-up loading, and reports when a scroll comes to
 * rest with the last rows shown. The constructor takes the ListView's own scroll-listener slot. It
 * records in onScroll whether the end is visible, fires the last-item callback when scrolling goes
 * idle, and forwards both events to any listener set through setOnScrollListener. The pull checks
 * look at the adapter and at the positions of the first and last child views.
 */
package lib.component.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView 的下拉刷新/上拉加载，另可在滚到最后一项时回调 OnLastItemVisibleListener
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    /**
     * The caller's listener, chained after the internal one; setting one never replaces the
     * internal listener.
     */
    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    /**
     * Written on every onScroll and read when the scroll state goes idle, so the callback reflects
     * the last scroll position.
     */
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every transition to idle while the end is visible, so repeated flings
                // near the bottom can call it more than once.
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
                    onLastItemVisibleListener.onLastItemVisible();
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            // Worked example: 20 items, first visible 15, 4 visible gives 15+4=19 >= 19, so the
            // end counts as visible even though item 19 itself may not be on screen.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一项（或倒数第二项，常为底部 footer 前一项）已显示
                lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    /**
     * 默认的底部加载布局，换成自定义底部后不再显示
     */
    public View getFooterLoadingView() {
        return getFooterLoadingLayout().getContentView();
    }

    /**
     * 列表为空，或第一项完全显示
     */
    @Override
    protected boolean canPullDown() {
        ListView listView = getRefreshableView();
        // With no adapter or an empty one, both pull directions are always allowed, so an empty
        // list can still be refreshed.
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        if (listView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // The first row must not be scrolled up past the top padding; a missing child (not yet
        // laid out) allows the pull.
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    /**
     * 列表为空，或最后一项完全显示
     */
    @Override
    protected boolean canPullUp() {
        ListView listView = getRefreshableView();
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
            return true;
        }
        int lastPosition = listView.getLastVisiblePosition();
        // Any later row still off screen means the list is not at its end.
        if (lastPosition < listView.getCount() - 1) {
            return false;
        }
        // Child views are indexed from the first visible position: with first 10 and last 14, the
        // last row is child 4.
        View last = listView.getChildAt(lastPosition - listView.getFirstVisiblePosition());
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
