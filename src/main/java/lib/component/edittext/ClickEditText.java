/*
 * Extends the delayed-callback field with a touch override that checks whether a release lands on
 * the right drawable and then defers to the parent handling, which clears the text there.
 */
package lib.component.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class ClickEditText extends DelayClearEditText {
    public ClickEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setOnClickListener(ClickListener clickListener) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                boolean isClick = event.getX() > (getWidth() - getTotalPaddingRight()) && event.getX() < ((getWidth() - getPaddingRight()));
                if (isClick) {

                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Skipping ClearEditText's dispatch means back no longer clears focus here; only the
        // parent's onKeyPreIme handling runs.
        return this.onKeyPreIme(event.getKeyCode(), event);
    }

    public interface ClickListener {

    }
}
