/*
 * Replaces a ViewPager2's layout manager with one whose smooth scrolls run for a fixed duration.
 * applyScrollSpeed builds the replacement from the pager's RecyclerView and installs it on that
 * view. It also installs it by reflection in the pager's own fields. After that, each
 * smoothScrollToPosition call on the manager uses the stored duration.
 */
package com.fn.b2b.main.home.widget.viewpage2;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

/**
 * 基于 LinearSmoothScroller 和 RecyclerView 的 ViewPager2 滑动速度、动画管理
 */
public class ScrollSpeedManger extends LinearLayoutManager {

    /**
     * Used when the constructor receives 0. applyScrollSpeed never passes 0, because it rejects
     * anything under 100.
     */
    private long scrollDuration = 600;

    public ScrollSpeedManger(ViewPager2 viewPager2, LinearLayoutManager linearLayoutManager, Long duration) {
        super(viewPager2.getContext(), linearLayoutManager.getOrientation(), false);
        if (duration != 0) {
            this.scrollDuration = duration;
        }
    }

    public static void applyScrollSpeed(ViewPager2 viewPager2, Long duration) {

        // Short durations leave the pager untouched: 50 returns here, while 800 installs a manager
        // that scrolls in 800 ms steps.
        if (duration < 100) {
            return;
        }

        try {
            // The pager's first child is taken as its RecyclerView. Any exception from the casts
            // or the reflection is caught and printed, and steps already done stay in place.
            RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ScrollSpeedManger speedManager = new ScrollSpeedManger(viewPager2, (LinearLayoutManager)
                    recyclerView.getLayoutManager(), duration);
            recyclerView.setLayoutManager(speedManager);

            // The pager and its page-transformer and scroll-event helpers each hold their own
            // layout manager reference. Each is repointed so that none keeps the discarded one.
            Field f = ViewPager2.class.getDeclaredField("mLayoutManager");
            f.setAccessible(true);
            f.set(viewPager2, speedManager);

            f = ViewPager2.class.getDeclaredField("mPageTransformerAdapter");
            f.setAccessible(true);
            Object helper = f.get(viewPager2);
            if (helper != null) {
                f = helper.getClass().getDeclaredField("mLayoutManager");
                f.setAccessible(true);
                f.set(helper, speedManager);
            }
            f = ViewPager2.class.getDeclaredField("mScrollEventAdapter");
            f.setAccessible(true);
            helper = f.get(viewPager2);
            if (null != helper) {
                f = helper.getClass().getDeclaredField("mLayoutManager");
                f.setAccessible(true);
                f.set(helper, speedManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return (int) scrollDuration;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
