/*
 * Image span whose bitmap is resized in getSize, either to the style's fixed height or to minScale
 * of the text's top height, and drawn centred between the line's ascent and descent. getSize
 * reshapes the drawable's own bounds, which draw then reads, so it must run first. Like the tag
 * spans, it pads its width by the config's start and end paddings and shifts the drawing by
 * startPadding in the first-span case.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class IconSpan extends ImageSpan {

    private final Context appContext;
    private final SpanConfig config;

    private final float startPadding, endPadding;

    public IconSpan(Context context, Bitmap bitmap, SpanConfig config) {
        super(context, bitmap);
        this.appContext = context;
        this.config = config;

        if (config.style == null) {
            config.style = SpanStyle.DEFAULT;
        }

        startPadding = RichText.dpToPx(context, config.style.paddingStart);
        endPadding = RichText.dpToPx(context, config.style.paddingEnd);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();

        Drawable b = getDrawable();
        Paint.FontMetrics in = paint.getFontMetrics();
        // Centres the drawable in the ascent-to-descent band, taking bounds.bottom as its height.
        float transY = y + in.ascent + (y + in.descent - (y + in.ascent) - b.getBounds().bottom) / 2;

        if (!config.beforeText && config.isFirst()) {
            canvas.translate(x + startPadding, transY);
        } else {
            canvas.translate(x, transY);
        }
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        // getBounds returns the drawable's own rect, so the scaling below resizes the drawable
        // itself.
        Rect rect = d.getBounds();
        int height = -paint.getFontMetricsInt().top;
        SpanStyle style = config.style;
        // fixed height
        if (style.fixedHeight > 0 && config.fixedHeight) {
            if (rect.bottom - rect.top != RichText.dpToPx(appContext, style.fixedHeight)) {
                float textH = RichText.dpToPx(appContext, config.style.fixedHeight);
                // Scaling keeps the aspect ratio: a 40x20px image with a 32px target gets ratio
                // 1.6 and becomes 64x32px.
                float ratio = textH / (rect.bottom - rect.top);
                rect.right = (int) (rect.left + (rect.right - rect.left) * ratio);
                rect.bottom = (int) (rect.top + (rect.bottom - rect.top) * ratio);
            }
        } else if (rect.bottom - rect.top != style.minScale * height) {
            float ratio = style.minScale * height / (rect.bottom - rect.top);
            rect.right = (int) (rect.left + (rect.right - rect.left) * ratio);
            rect.bottom = (int) (rect.top + (rect.bottom - rect.top) * ratio);
        }

        if (fm != null) {
            // Example: a 40px tall icon over text whose top height is 20 gives halfHeight 20 and f
            // 5, so ascent is -25 and descent 15, lifting the icon a quarter of that height above
            // centring on the baseline.
            int halfHeight = (rect.bottom - rect.top) / 2;

            int f = height / 4;
            int offH = halfHeight - f;
            fm.ascent = fm.top = -(halfHeight + f);
            fm.descent = fm.bottom = offH;

            if (config.iconMode == 1 && !config.hasText) {
                // In icon mode 1 with no text, the paint's own metrics overwrite the ones just
                // set.
                paint.getFontMetricsInt(fm);
            }
        }

        int w = rect.right - rect.left;
        w += !config.isLast() ? endPadding : 0;
        w += config.beforeText && config.hasText && config.isLast() ? startPadding : 0;
        w += !config.beforeText && config.isFirst() ? startPadding : 0;
        return w;
    }
}
