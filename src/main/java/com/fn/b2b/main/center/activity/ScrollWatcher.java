/*
 * Watches touch moves on the points scroll view and reports the settled scroll position to
 * IntegralActivity. Each ACTION_MOVE schedules one reused check 100 ms later, and the check
 * reschedules itself every 10 ms while scrollY differs from the last reading. Each run passes the
 * current scrollY to updateFloatingVisibility. onTouch returns false, so the scroll view still
 * handles the touch itself.
 */
package com.fn.b2b.main.center.activity;

import android.view.MotionEvent;
import android.view.View;

import app.task.AppExecutor;

class ScrollWatcher implements View.OnTouchListener {
    private int lastScrollY;
    private ScrollCheckRunnable scrollCheckTask;

    final IntegralActivity activity;

    ScrollWatcher(IntegralActivity activity) {
        this.activity = activity;
        this.lastScrollY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (scrollCheckTask == null) {
                scrollCheckTask = new ScrollCheckRunnable(v);
            }
            AppExecutor.getInstance().postDelayed(scrollCheckTask, 100L);
        }
        return false;
    }

    class ScrollCheckRunnable implements Runnable {
        View scrolledView;

        public ScrollCheckRunnable(View scrolledView) {
            this.scrolledView = scrolledView;
        }

        public void run() {
            final int scrollY = scrolledView.getScrollY();
            // lastScrollY is kept between runs, so a run that reads the same value as the previous
            // one ends the chain.
            if (lastScrollY != scrollY) {
                // scrollY 还在变化, 继续检查直到滚动停止
                AppExecutor.getInstance().postDelayed(this, 10L);
            }

            lastScrollY = scrollY;
            activity.updateFloatingVisibility(scrollY);
        }
    }
}
