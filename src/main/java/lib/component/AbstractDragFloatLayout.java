/*
 * A frame layout that inflates a layout from its subclass into itself and lets the user drag it
 * around inside its parent with a finger. onTouchEvent records the start point on down. On move it
 * shifts the view by each raw-coordinate delta, clamped to the parent size captured at down. On up
 * it treats a tiny movement as a tap, or, when edge snapping is on, animates to the nearer side.
 * The dragged flag, shared between onTouchEvent and performClick, suppresses the click after a
 * real drag.
 */
package lib.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public abstract class AbstractDragFloatLayout extends FrameLayout {


    private int lastRawX;
    private int lastRawY;
    private int downRawX;
    private int downRawY;
    private int parentHeight;
    private int parentWidth;
    private boolean dragged;
    //贴边
    private boolean adsorptionEnabled;


    public AbstractDragFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractDragFloatLayout(Context context, AttributeSet attrs, int defSty) {
        super(context, attrs, defSty);

        // Inflated with attachToRoot false so decorateView can wrap or replace the view before it
        // is added; a null return from decorateView adds nothing and skips onViewInflated.
        View view = LayoutInflater
                .from(context)
                .inflate(getLayoutId(), this, false);

        view = decorateView(view);
        if (view != null) {
            addView(view);
            onViewInflated(view);
        }
    }

    private void adsorb(int x) {
        if (adsorptionEnabled) {
            // The finger's raw screen x at release is compared with half the parent width; the
            // right branch moves by the remaining gap so the right edge meets the parent's right
            // edge, e.g. parent 1080, width 200, x 500 moves by 380.
            if (x >= parentWidth / 2) {
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
            } else {
                ObjectAnimator xBy = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                xBy.setInterpolator(new DecelerateInterpolator());
                xBy.setDuration(500);
                xBy.start();

            }
        }
    }

    public View decorateView(View view) {
        return view;
    }

    protected void moveTo(float x, float y) {
        this.setX(x);
        this.setY(y);
    }

    public int getLayoutId() {
        return 0;
    }

    public abstract void onViewInflated(View view);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                lastRawX = rawX;
                downRawX = rawX;
                lastRawY = rawY;
                downRawY = rawY;
                if (getParent() != null) {
                    View parent = (ViewGroup) getParent();
                    // Parent size is captured once per gesture, so the move clamp uses the size at
                    // touch-down; before any down both stay 0.
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragged = true;

                // Uses the delta since the previous event, not since down, so each move adds only
                // the new offset.
                float x = getX() + (rawX - lastRawX);
                float y = getY() + (rawY - lastRawY);

                if (x < 0) {
                    x = 0;
                } else if (x > parentWidth - getWidth()) {
                    x = parentWidth - getWidth();
                }

                // 对于垂直方向请根据父容器是否有actionBar或状态栏进行调整
                if (y < 0) {// 限制不可超出屏幕顶部
                    y = 0;
                } else if ((y + getHeight()) > parentHeight) {// 限制不可超出屏幕底部
                    y = parentHeight - getHeight();
                }

                moveTo(x, y);

                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:

                int distanceX = (int) event.getRawX() - downRawX;
                int distanceY = (int) event.getRawY() - downRawY;

                // Movement under 3 px on both axes from the down point counts as a tap: dragged is
                // cleared so performClick goes through, and no snapping runs.
                if (Math.abs(distanceX) < 3 && Math.abs(distanceY) < 3) {// 过滤掉点击事件
                    dragged = false;
                } else {
                    adsorb(rawX);
                }
                break;
        }

        // super still handles every event, which is what calls performClick on a tap.
        return super.onTouchEvent(event);
    }


    @Override
    public boolean performClick() {
        // Returning false after a drag keeps the finger lift from firing the click listener.
        if (dragged) {
            return false;
        } else {
            return super.performClick();
        }
    }

    public void setDragAdsorption(boolean enable) {
        adsorptionEnabled = enable;
    }
}
