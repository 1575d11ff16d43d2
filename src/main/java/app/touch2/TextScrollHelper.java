/*
 * Lets an EditText scroll its own text inside a scrolling parent by asking the parent not to
 * intercept touches while the text has room to scroll.
 */
package app.touch2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class TextScrollHelper {
    private static boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Scroll range is the text layout height minus the visible text area; e.g. layout 500,
        // view 220 and paddings 10 and 10 give 500 - 200 = 300, so any scrollY below 299 counts as
        // scrollable. Short text gives a negative range and false.
        int scrollHeight = editText.getLayout().getHeight() - ((editText.getHeight() - editText.getCompoundPaddingTop()) - editText.getCompoundPaddingBottom());
        return scrollHeight != 0 && (scrollY > 0 || scrollY < scrollHeight - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void attachTouchListener(EditText editText) {
        editText.setOnTouchListener((v, event) -> handleTouch(editText, v, event));
    }

    private static boolean handleTouch(EditText editText, View view, MotionEvent event) {
        if (view.getId() == editText.getId() && canScroll(editText)) {
            // While the text can scroll, the parent must not take over the gesture. ACTION_UP
            // hands touch handling back to it.
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling.
        return false;
    }
}
