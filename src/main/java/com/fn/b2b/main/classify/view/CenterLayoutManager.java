/*
 * Linear layout manager whose smooth scrolls center the target item in the RecyclerView instead of
 * only bringing it into view, and at a slower fixed speed. Each manager creates one
 * CenterSmoothScroller and reuses it for every smoothScrollToPosition call.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {
    private RecyclerView.SmoothScroller smoothScroller;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initScroller(context);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScroller(context);
    }

    private void initScroller(Context context) {
        smoothScroller = new CenterSmoothScroller(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Negative positions are ignored, and no scroll is started for them.
        if (position > -1) {
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * 平滑滚动时将目标项居中显示
     */
    private class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int
                snapPreference) {
            // Returns the distance from the view's center to the box's center, ignoring
            // snapPreference. Example: box 0..1000 and view 100..300 give 500 - 200 = 300, so the
            // view moves 300px to 400..600, centered.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd -
                    viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // One inch of travel (densityDpi pixels) takes 100 ms, four times as long as
            // LinearSmoothScroller's default of 25 ms per inch.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
