/*
 * Extends the carousel with timed paging. start() schedules a task on the shared app executor that
 * moves the pager one page forward every 4000 ms. The task reposts itself while the running flag
 * is set, and stop() clears the flag and cancels the pending post. Dragging the pager stops the
 * cycle, releasing it into a settling scroll starts it again, and detaching from the window
 * cancels the task.
 */
package com.fn.b2b.widget.view.carouse;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.task.AppExecutor;

/**
 * 自动轮播控件
 */
public class AutoCarouselPageView extends CarouselPageView {

    private AutoScrollTask scrollTask = null;
    /**
     * Delay in milliseconds before each automatic page change.
     */
    private final long interval = 4000;
    private boolean running = false;

    public AutoCarouselPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createScrollTask();
    }

    public AutoCarouselPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createScrollTask();
    }

    private void createScrollTask() {
        scrollTask = new AutoScrollTask();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Replaces the base class's empty handler; SCROLL_STATE_IDLE changes nothing here.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // 没有松手的情况下暂停播放
            stop();
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // 松手后的惯性滑动重新开始播放
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 结束自动滑动任务
        AppExecutor.getInstance().cancelTask(scrollTask);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 开始自动滑动
     */
    public void start() {
        running = true;
        // Cancels any pending post before posting again, so repeated start calls reschedule the
        // task instead of adding a second post.
        AppExecutor.getInstance().cancelTask(scrollTask);
        // With one image or none nothing is posted, though running is still set to true.
        if (imageViews != null && imageViews.length > 1) {
            AppExecutor.getInstance().postDelayed(scrollTask, interval);

        }
    }

    /**
     * 停止滚动
     */
    public void stop() {
        running = false;
        AppExecutor.getInstance().cancelTask(scrollTask);
    }

    /**
     * 自动滚动循环任务
     */
    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                // Moves to the next adapter position; the adapter's huge count lets this keep
                // increasing without wrapping back to 0.
                viewPager.setCurrentItem(currentItem + 1, true);
                // Reposts only while running, so calling stop() between posts ends the cycle.
                if (running) {
                    AppExecutor.getInstance().postDelayed(this, interval);
                }
            }
        }
    }
}
