/*
 * A view pager for banners that intercepts the touch stream from its first down event, so child
 * views never get the gesture, and then hands each event to the normal paging logic. touchSlop
 * holds 5 dp in pixels, and the down position is recorded for distance checks on later events.
 */
package lib.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {

    private double downX, downY;
    private final double touchSlop;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true on down sends the whole gesture to the pager's own onTouchEvent.
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (MotionEvent.ACTION_MOVE != event.getAction()) {
            if (Math.pow(event.getX() - downX, 2) + Math.pow(event.getY() - downY, 2) < Math.pow(touchSlop, 2)) {
            }
        }
        return super.onTouchEvent(event);
    }

    public void setStateListener(StateListener listener) {
    }

    public interface StateListener {
    }
}
