/*
 * Draws a text tag with a rounded border and an optional arrow at its right end. getSize sets the
 * text paint size and stores totalWidth and lineHeight, which draw reads to build the border rect,
 * so it must run first. A single-character tag is measured as a square, longer text as its width
 * plus inner padding.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class TagSpan extends ArrowSpanBase {

    private final Context appContext;
    private final SpanConfig config;

    /**
     * Set in getSize, read in draw.
     */
    private float lineHeight;
    private float totalWidth;
    private final float paddingStart, paddingEnd;

    private final Paint borderPaint, textPaint;
    private final RectF rect;

    public TagSpan(Context context, SpanConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;

        if (config.style == null) {
            config.style = SpanStyle.DEFAULT;
        }

        this.borderPaint = new Paint();
        borderPaint.setColor(SpanStyle.parseColor(config.borderColor, Color.BLACK));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(RichText.dpToPx(appContext, config.style.strokeWidth));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);

        this.textPaint = new Paint();
        textPaint.setColor(SpanStyle.parseColor(config.textColor, Color.BLACK));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFakeBoldText(config.style.boldText);

        this.rect = new RectF();

        paddingStart = RichText.dpToPx(appContext, config.style.paddingStart);
        paddingEnd = RichText.dpToPx(appContext, config.style.paddingEnd);

        if (config.clickable) {
            setup(appContext, config);
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics oriFm = paint.getFontMetrics();
        // Half the gap between the parent font's height and the tag height, so the box sits
        // centred on the line.
        float margin = (oriFm.descent - oriFm.ascent - lineHeight) / 2;
        x += !config.beforeText && config.isFirst() ? paddingStart : 0;

        float offsetTop = y + oriFm.ascent + margin;

        float strokeWidth = RichText.dpToPx(appContext, config.style.strokeWidth);
        // Insetting by half the stroke keeps the border inside the measured box.
        rect.set(x + strokeWidth / 2f,
                offsetTop + strokeWidth / 2f,
                x + totalWidth - strokeWidth / 2f,
                offsetTop + lineHeight - strokeWidth / 2f);
        if (this.config.clickable) {
            drawArrow(canvas, rect);
        }
        float radius = config.style.getRadius(appContext, lineHeight);
        // Middle of the space left of the arrow: with x 0, totalWidth 60 and a 10px icon plus 12px
        // gap, the text centres at 19; without setup the icon sizes are 0 and it centres at 30.
        float textX = (x * 2 + totalWidth - iconWidth - iconGap) / 2;
        float textY = RichText.baselineOffset(y, oriFm, textPaint.getFontMetrics());
        canvas.drawRoundRect(rect, radius, radius, borderPaint);
        canvas.drawText(text, start, end, textX, textY, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        RichText.ensureFontMetrics(paint, fm);
        SpanConfig config = this.config;

        float oriTextSize = config.style.getTextSize(appContext, paint, config.fixedHeight);

        textPaint.setTextSize(oriTextSize);
        float paddingH = config.style.getVerticalPadding(appContext, oriTextSize);
        float innerPadding = config.style.getSpacing(appContext, oriTextSize);

        // One character gets a square box: measureLineHeight sets both its width and height.
        if (end - start == 1) {
            totalWidth = config.style.measureLineHeight(textPaint, paddingH);
            lineHeight = totalWidth;
        } else {
            totalWidth = RichText.safeMeasureText(textPaint, text, start, end) + innerPadding * 2;
            Paint.FontMetrics newFM = textPaint.getFontMetrics();
            lineHeight = newFM.descent - newFM.ascent + paddingH * 2;
        }
        totalWidth += config.clickable ? iconWidth + iconGap : 0;
        // Width is rounded before the fixed-height override, which changes only the height, so a
        // single-character box may stop being square.
        int w = Math.round(totalWidth);
        // fiexd
        if (config.style.fixedHeight > 0 && config.fixedHeight) {
            lineHeight = RichText.dpToPx(appContext, config.style.fixedHeight);
        }

        // Same padding rules as the other spans; draw shifts x by paddingStart in the first-span
        // case to match.
        w += !config.isLast() ? paddingEnd : 0;
        w += config.beforeText && config.hasText && config.isLast() ? paddingStart : 0;
        w += !config.beforeText && config.isFirst() ? paddingStart : 0;
        return w;
    }
}
