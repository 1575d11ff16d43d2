/*
 * Smooth-scrolls the list at a speed that grows with how many items lie between the first visible
 * row and the target. smoothScrollToPosition builds a one-off LinearSmoothScroller that takes its
 * direction from this manager, sets the target and starts it.
 */
package com.fn.b2b.main.purchase.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性管理类
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Returns milliseconds per pixel: 25, divided by the item distance (0 becomes 1),
            // divided by densityDpi. Example: target 10 with item 0 first visible gives
            // 2.5/densityDpi, ten times faster than the 25/densityDpi used when no child is laid
            // out.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                View firstVisibleView = getChildAt(0);
                float offset = 25F;
                if (firstVisibleView != null)
                {
                    // 距离目标越远，每像素耗时越短，滚动越快
                    offset = 25F / Math.abs(position - getPosition(getChildAt(0)) == 0 ? 1 : Math.abs(position - getPosition(getChildAt(0))));
                    return offset / displayMetrics.densityDpi;
                }
                return offset / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
