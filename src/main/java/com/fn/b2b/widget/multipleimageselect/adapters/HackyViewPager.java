/*
 * Wraps ViewPager's two touch entry points in try/catch. An IllegalArgumentException from a failed
 * pointer lookup then ends only that one event, and all other paging behaviour is inherited
 * unchanged.
 */
package com.fn.b2b.widget.multipleimageselect.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 承载可缩放图片的 ViewPager：多指缩放时 ViewPager 取触点会抛出 IllegalArgumentException
 * （pointerIndex out of range），这里吞掉该异常并不拦截此次事件
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means this event is not intercepted, so it goes on to the child page and the
            // child keeps the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as unhandled for this call only. The next event goes through
            // super again.
            return false;
        }
    }
}
