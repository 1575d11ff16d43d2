/*
 * Horizontal scroll view that passes each scroll change to one optional listener and can repeat a
 * programmatic scroll once after a delay.
 */
package com.fn.b2b.main.ranking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.task.AppExecutor;

public class FNHorizontalScrollView extends HorizontalScrollView {

    private OnScrollListener onScrollListener;

    public FNHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FNHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyScrollX(int scrollX) {
        scrollTo(scrollX, 0);
    }

    /**
     * Scrolls at once; if the view clamped the offset, for instance before its content is laid
     * out, it scrolls to the same x again 100 ms later through AppExecutor.
     */
    public void scrollToX(int scrollX) {
        scrollTo(scrollX, 0);
        if (getScrollX() != scrollX) {
            AppExecutor.getInstance().postDelayed(() -> applyScrollX(scrollX), 100L);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is held; setting a new one replaces it, and null turns forwarding off.
        if (onScrollListener != null) {
            onScrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    // 滚动回调
    public interface OnScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
