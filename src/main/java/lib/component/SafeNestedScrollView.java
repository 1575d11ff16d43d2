package lib.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that survives the "pointerIndex out of range" IllegalArgumentException that
 * multi-touch gestures can raise inside the framework's touch handling: such an event is dropped
 * instead of crashing the page.
 */
public class SafeNestedScrollView extends NestedScrollView {

    public SafeNestedScrollView(Context context) {
        super(context);
    }

    public SafeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
