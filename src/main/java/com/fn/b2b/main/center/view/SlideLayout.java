/*
 * A swipeable row built on HorizontalScrollView. One LinearLayout holds an optional left view, a
 * screen-wide centre view and an optional right menu. Each layout scrolls to leftWidth so the
 * centre fills the viewport. On finger release, onTouchEvent snaps to one of three positions by
 * comparing scroll x with half the side widths: left open at 0, closed at leftWidth, or right
 * open. While dragging, it tells its grandparent whether to intercept, so vertical or edge swipes
 * pass outward. Close and right-open snaps from a release notify the optional SlideStateListener.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

public class SlideLayout extends HorizontalScrollView{
    private LinearLayout container;

    private boolean canScroll = true;

    private Context context;

    private View leftView, rightView, centerView;

    /**
     * downX is captured in dispatchTouchEvent, which sees every event first. downY is captured in
     * onTouchEvent.
     */
    private float downX, downY, moveY;
    private int contentWidth;

    /**
     * intercepting becomes true when a drag pushes past either scroll end, which hands the gesture
     * to the parent.
     */
    private boolean intercepting, opened;

    /**
     * leftWidth stays 0 when there is no left view, so the closed position is scroll 0.
     */
    private int leftWidth = 0, rightWidth;

    private SlideStateListener extraListener;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Only the x axis is compared. The event x is local to this view, so it is shifted by this
     * view's window x and then tested against v's window span. For example, if this view is at 0
     * and v spans 864 to 1080, an event at x 900 is inside. A null view counts as outside.
     */
    private boolean isInView(MotionEvent e, View v) {
        if (v != null) {
            int[] lctLoc = new int[2];
            v.getLocationInWindow(lctLoc);
            int[] selfLoc = new int[2];
            getLocationInWindow(selfLoc);
            float x = e.getX() + selfLoc[0];
            return x >= lctLoc[0] && x <= lctLoc[0] + v.getMeasuredWidth();
        }
        return false;
    }

    /**
     * The only direct child is the container, so this total equals the container's measured width.
     */
    private void computeContentWidth() {
        contentWidth = 0;
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            contentWidth += child.getMeasuredWidth();
        }
    }

    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);

        this.context = context;

        // A placeholder centre view keeps centerView non-null before setViews, so the side-view
        // re-measure in onMeasure can run.
        centerView = new LinearLayout(this.context);
    }

    /**
     * 设置左侧布局、中间正常布局、右侧菜单布局
     * @param right 右侧菜单布局
     * @param normal 中间正常布局
     * @param left 左侧菜单布局
     */
    public void setViews(View normal, View right, View left) {
        container.removeAllViews();
        if (container != null) {
            leftView = left;
            if (left != null) {
                container.addView(leftView);
            } else {
                leftWidth = 0;
            }
            if (normal != null) {
                centerView = normal;
                // The centre is exactly one screen wide so that, when closed, it fills the
                // viewport. The right view is 20% by 15% of the screen width; at 1080px that is
                // 216 by 162.
                centerView.setLayoutParams(new LinearLayout.LayoutParams((int) DeviceUtil.getInstance().getScreenWidth(), LayoutParams.WRAP_CONTENT));
                container.addView(centerView);
            }
            if (right != null) {
                right.setLayoutParams(new LinearLayout.LayoutParams((int) (DeviceUtil.getInstance().getScreenWidth() * 0.2), (int) (DeviceUtil.getInstance().getScreenWidth() * 0.15)));
                rightView = right;
                container.addView(rightView);
            }
        }
    }

    /**
     * Scrolling to leftWidth hides the left view just off the left edge and puts the centre flush
     * with the viewport.
     */
    public void close() {
        opened = false;
        smoothScrollTo(leftWidth, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isOpened()) {
                    if (!isInView(ev, rightView) && !isInView(ev, leftView)) {
                        close();
                        return false;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
        // Scroll 0 reveals the whole left view.
        smoothScrollTo(0, 0);
    }

    public void openRight() {
        opened = true;
        // This scroll is relative to the current position. HorizontalScrollView clamps it to the
        // maximum scroll, so it ends at the far right. For example, with leftWidth 0 and
        // rightWidth 216 from x 150, the target 582 is clamped to 216 for a 1296px container in a
        // 1080px view.
        smoothScrollBy(leftWidth + rightWidth + rightWidth, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass, including the first, resets the scroll to the closed position.
        scrollTo(leftWidth, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal pass, each side view is re-measured to its own width and to the centre
        // view's measured height, so the menus match the row height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (rightView != null) {
            rightWidth = rightView.getMeasuredWidth();
        }
        if (leftView != null) {
            leftWidth = leftView.getMeasuredWidth();
        }
        if (centerView != null) {
            int centerWidth = MeasureSpec.makeMeasureSpec(centerView.getMeasuredHeight(), MeasureSpec.EXACTLY);
            if (rightView != null) {
                int width = MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY);
                rightView.measure(width, centerWidth);
            }
            if (leftView != null) {
                int width = MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY);
                leftView.measure(width, centerWidth);
            }
        }
        computeContentWidth();
    }

    /**
     * downTime is compared on release to tell a quick tap from a drag.
     */
    long downTime = 0; // 记录Touch事件按下的时间
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX();
                moveY = ev.getY();
                // A vertical drift over 100px gives the gesture to the outer scroller. These calls
                // require this view to have a grandparent.
                if (Math.abs(downY - moveY) > 100) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else if ((x == 0 && (downX - ev.getX()) <= -10) || (x >= contentWidth - getMeasuredWidth() && (downX - ev.getX()) >= 10)) {
                    intercepting = true;
                } else {
                    intercepting = false;
                }
                if (intercepting || !canScroll) { // 放开触摸事件
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else { // 拦截触摸事件
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    return super.onTouchEvent(ev);
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                x = getScrollX();
                // A release within 200ms while closed is treated as a tap and skips snapping.
                if (System.currentTimeMillis() - downTime <= 200 && x == leftWidth) {
                    return false;
                }
                // With leftWidth 200 and rightWidth 216: x < 100 opens the left view; 100 to 308
                // closes; above 308 opens the right view. With no left view, x from 0 to 108
                // closes. The left-open branch notifies no listener.
                if (x < leftWidth / 2) {
                    open();
                }
                if (x >= leftWidth / 2 && x <= leftWidth + rightWidth / 2) {
                    close();
                    if (!StringUtils.isNull(extraListener)) {
                        extraListener.onClosed();
                    }
                }
                if (x > leftWidth + rightWidth / 2) {
                    openRight();
                    if (!StringUtils.isNull(extraListener)) {
                        extraListener.onRightOpened();
                    }
                }
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                return super.onTouchEvent(ev);
        }
        // This line is reached only after ACTION_DOWN, which breaks out of the switch.
        return super.onTouchEvent(ev);
    }

    /**
     * Disabling detaches both side views, so the row has nothing to scroll to. Enabling
     * re-attaches only the detached ones: the right view at the end and the left view at index 0.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if (this.canScroll) {
            if (rightView != null && rightView.getParent() == null) {
                container.addView(rightView);
            }
            if (leftView != null && leftView.getParent() == null) {
                container.addView(leftView, 0);
            }
        } else {
            if (rightView != null) {
                container.removeView(rightView);
            }
            if (leftView != null) {
                container.removeView(leftView);
            }
        }
    }

    /**
     * SlideLayout状态监听
     */
    public interface SlideStateListener {
        void onClosed();

        void onRightOpened();
    }

    public interface SlidingMenuListener {

    }

    public void setSlidMenuListener(SlidingMenuListener listener) {

    }

    /**
     * extraListener is called only from the release handling in onTouchEvent.
     */
    public void setExtraSlidMenuListener(SlideStateListener listener) {
        extraListener = listener;
    }
}
