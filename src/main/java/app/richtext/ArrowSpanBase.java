/*
 * Base for replacement spans that may draw a small tinted arrow near the right edge of their box.
 * A subclass calls setup once, only when its config is clickable, to load the icon and fill the
 * size fields, then calls drawArrow from its own draw. Until setup runs the sizes stay zero, so
 * width sums that add them add nothing.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import lib.component.R;

public abstract class ArrowSpanBase extends ReplacementSpan {

    private Drawable arrowIcon;
    float iconWidth = 0, iconHeight = 0, iconGap = 0;
    protected void setup(Context context, SpanConfig config) {
        arrowIcon = context.getResources().getDrawable(R.drawable.icon_arrow_right);
        iconWidth = RichText.dpToPx(context, 5);
        iconHeight = RichText.dpToPx(context, 7);
        iconGap = RichText.dpToPx(context, 6);
        arrowIcon.mutate();           // make a separate copy of the unchanged cached image
        arrowIcon.setColorFilter(SpanStyle.parseColor(config.textColor, Color.BLACK), PorterDuff.Mode.SRC_IN);
    }

    protected void drawArrow(Canvas canvas, RectF rect) {
        // The icon's centre lands iconGap inside the right edge, because left plus half the width
        // equals rect.right minus iconGap.
        float left = rect.right - iconWidth / 2 - iconGap;
        float top = rect.centerY() - iconHeight / 2f;
        arrowIcon.setBounds(
                (int) left,
                (int) top,
                (int) (left + iconWidth),
                (int) (top + iconHeight));
        arrowIcon.draw(canvas);
    }
}
