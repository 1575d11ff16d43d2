/*
 * Turns horizontal drags into scrollX, and the scroll is what reveals the menus. onMeasure sizes
 * the first child, gives every menu that child's height and sums the menu widths into menuWidth.
 * onLayout places the menus after the content or at negative x. onInterceptTouchEvent decides when
 * a drag starts, onTouchEvent moves scrollX by the finger's travel within clamp's range, and on
 * release smoothScrollTo starts a Scroller that computeScroll steps frame by frame. A positive
 * scrollX reveals right-hand menus and a negative one reveals left-hand menus.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单布局：第一个子View为内容，其余子View为菜单，依次排在内容的右侧（左滑）或左侧（右滑）。
 * 横向拖动露出菜单，松手后按拖动距离展开或收起。
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * The smallest horizontal travel in pixels that counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private final Scroller scroller;
    private boolean swipeEnable = true;
    private boolean leftSwipe = true;
    /**
     * The sum of the measured widths of the visible menu children. It is rebuilt on every measure
     * and bounds both the clamp and the snap target.
     */
    private int menuWidth;
    private float downX;
    private float downY;
    /**
     * The x of the previous move event, so each move scrolls only by the step since then.
     */
    private float lastX;
    /**
     * Set once a drag is recognised, either in intercept or in onTouchEvent. It is cleared on a
     * down in intercept and after a drag's release.
     */
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * 是否允许侧滑；关闭时菜单随之收起
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // The menu closes at once, without animation, so no half-open menu is left that can no
        // longer be dragged.
        if (!swipeEnable) {
            quickClose();
        }
    }

    /**
     * true 左滑（菜单在右侧），false 右滑（菜单在左侧）
     */
    public void setLeftSwipe(boolean leftSwipe) {
        if (this.leftSwipe != leftSwipe) {
            this.leftSwipe = leftSwipe;
            // Switching direction flips the sign of the scroll range and moves the menus to the
            // other side. The scroll is reset to 0 and a new layout is requested.
            quickClose();
            requestLayout();
        }
    }

    /**
     * 平滑收起菜单
     */
    public void closeMenu() {
        smoothScrollTo(0);
    }

    private void quickClose() {
        // The running animation is stopped first so that computeScroll can't move the view back to
        // a stale offset after the jump.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        // Animates from the current scrollX over the remaining distance in 250 ms. For example, at
        // scrollX 120 with a target of 0 the distance is -120. invalidate triggers a draw, which
        // calls computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame takes the scroller's current x. postInvalidate requests the next frame until
        // the scroller reports that it has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset because the loop below adds to it. Without the reset, widths would pile up across
        // measure passes.
        menuWidth = 0;
        int contentHeight = 0;
        int contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Only child 0 is measured with the parent's specs, and its height becomes the menus'
            // height. If child 0 is GONE, both sizes stay 0 and the menus get height 0.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = child.getMeasuredWidth();
                contentHeight = child.getMeasuredHeight();
            }
        }
        // 菜单与内容同高
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // An exact layout width is honoured. Negative values (match_parent, wrap_content) get
            // UNSPECIFIED, so the menu takes its natural width. Menus of 80 and 100 px give a
            // menuWidth of 180.
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, menuHeightSpec);
            menuWidth += child.getMeasuredWidth();
        }
        // The width comes from the content alone, so the menus lie outside the view's bounds until
        // scrolled in. The height ignores the parent's spec.
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                contentHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left;
        // Left-hand menus stack leftward from x=0, not from the padding. With widths 80 then 100,
        // the first lands at [-80,0] and the second at [-180,-80], and a negative scrollX reaches
        // them.
        int menuLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (i == 0) {
                child.layout(left, top, left + width, top + height);
                right = left + width;
            } else if (leftSwipe) {
                // Right-hand menus follow the content's right edge in child order, so with content
                // 0–1080 and menus of 80 and 100 they sit at 1080–1160 and 1160–1260.
                child.layout(right, top, right + width, top + height);
                right += width;
            } else {
                menuLeft -= width;
                child.layout(menuLeft, top, menuLeft + width, top + height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A snap animation in progress is stopped so the finger picks the menu up where it
                // currently is.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A drag needs horizontal travel beyond the slop that also exceeds the vertical
                // travel. With a slop of 8, dx 20 and dy 5 qualify, while a mostly vertical move
                // is left to the parent. The parent is told not to intercept, and returning true
                // sends the rest of the gesture to onTouchEvent.
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单展开时点击内容区域只收起菜单
                if (getScrollX() != 0 && isOnContent(ev.getX())) {
                    closeMenu();
                    // Intercepting the up sends the child a cancel instead, so the tap closes the
                    // menu without reaching the content's own click handling.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOnContent(float x) {
        if (getChildCount() == 0) {
            return false;
        }
        // Touch x is in view coordinates, so scrollX is added to compare it with the content's
        // layout bounds. With scrollX 180, a touch at x=50 checks position 230.
        float scrolledX = x + getScrollX();
        View content = getChildAt(0);
        return scrolledX >= content.getLeft() && scrolledX < content.getRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Claiming the down makes the later moves and the up of this gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag can also begin here. Only horizontal travel against the slop is checked.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left makes the step positive and grows scrollX. For example,
                    // lastX 200 and x 190 give +10, which is then clamped.
                    int target = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(clamp(target), 0);
                }
                // lastX is updated even before a drag starts, so movement made before the slop was
                // crossed is never applied.
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // 拖过菜单宽度的一半则展开，否则收起
                    boolean open = Math.abs(getScrollX()) > menuWidth / 2;
                    // With menuWidth 180, the integer threshold is 90. A scrollX of 100 opens to
                    // 180 (or -180 for right-hand menus), and 60 closes. A cancel is handled the
                    // same as an up.
                    smoothScrollTo(open ? (leftSwipe ? menuWidth : -menuWidth) : 0);
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int clamp(int x) {
        if (leftSwipe) {
            // Left swipe keeps scrollX in [0, menuWidth] and right swipe in [-menuWidth, 0]. With
            // menuWidth 180, a target of 250 becomes 180 and a target of -20 becomes 0.
            return Math.max(0, Math.min(x, menuWidth));
        }
        return Math.min(0, Math.max(x, -menuWidth));
    }
}
