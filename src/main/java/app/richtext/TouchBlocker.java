/*
 * Touch listener for a TextView showing spanned text: it maps the touch point to a character
 * offset and consumes the event only when a ClickableSpan covers that offset.
 */
package app.richtext;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 只拦截落在可点击片段上的触摸，抬起时触发该片段的点击；其余触摸交还给 TextView 及其父控件
 */
public class TouchBlocker implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) return false;
        TextView tv = (TextView) v;
        CharSequence text = tv.getText();
        Layout layout = tv.getLayout();
        if (!(text instanceof Spanned) || layout == null) return false;

        // Removes padding and adds scroll, so a touch on scrolled text still maps to the right
        // character.
        int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ClickableSpan[] links = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) return false;

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(tv);
        }
        // Cancel and other actions return false, and only the first span found at the offset is
        // clicked.
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE;
    }
}
