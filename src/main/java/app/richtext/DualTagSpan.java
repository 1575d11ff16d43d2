/*
 * Draws a two-cell tag: a square left cell holding a bitmap icon and a right cell holding the
 * text, each filled in its own colour, under one rounded outline with a divider line, plus an
 * optional arrow. getSize must run before draw, because it measures and stores lineHeight,
 * leftWidth, textWidth and totalWidth, which draw then reads to place every rectangle. Both
 * methods add startPadding in the same first-span case, so the reported width and the drawn offset
 * agree.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 特殊的TAG,两种颜色分两半的
 */
public class DualTagSpan extends ArrowSpanBase {

    private final Context appContext;
    private final SpanConfig config;
    /**
     * Filled by getSize and read by draw, so they hold the last measurement.
     */
    private float lineHeight, leftWidth, textWidth, totalWidth;
    private final float endPadding, startPadding;
    private final int leftColor, rightColor, borderColor;
    private final float iconScale;
    private final int iconRes;
    private final Paint fillPaint, textPaint;
    private final RectF contentRect, leftRect, rightRect;

    public DualTagSpan(Context context, SpanConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;

        // A missing style is written back into the shared config as the default, so later readers
        // of that config see it too.
        if (config.style == null) {
            config.style = SpanStyle.DEFAULT;
        }

        SpanStyle style = config.style;
        // style.iconRes is used as a drawable resource id for the icon in the left cell.
        this.iconRes = style.iconRes;
        this.startPadding = RichText.dpToPx(appContext, style.paddingStart);
        this.endPadding = RichText.dpToPx(appContext, config.style.paddingEnd);

        this.leftColor = SpanStyle.parseColor(config.bgColor, Color.TRANSPARENT);
        this.rightColor = SpanStyle.parseColor(config.secondBgColor, Color.TRANSPARENT);
        this.borderColor =SpanStyle.parseColor(config.borderColor, Color.TRANSPARENT);
        this.iconScale =config.style.iconScale;
        this.fillPaint = new Paint();
        fillPaint.setStrokeWidth(RichText.dpToPx(appContext, config.style.strokeWidth));
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

        this.textPaint = new Paint();
        textPaint.setColor(SpanStyle.parseColor(config.textColor, Color.BLACK));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFakeBoldText(config.style.boldText);

        this.leftRect = new RectF();
        this.contentRect = new RectF();
        this.rightRect = new RectF();

        if (config.clickable) {
            setup(appContext, config);
        }


        this.pathBuffer = new Path();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics oriFm = paint.getFontMetrics();
        // Half the gap between the parent font's height and the tag height, used to centre the tag
        // vertically on the line.
        float margin = (oriFm.descent - oriFm.ascent - lineHeight) / 2;

        x += !config.beforeText && config.isFirst() ? startPadding : 0;
        float top2 = y + oriFm.ascent + margin;
        float bottom2 = y + oriFm.descent - margin;
        float strokeWidth = RichText.dpToPx(appContext, config.style.strokeWidth);
        float halfStrokeWidth = strokeWidth / 2f;
        // Each rect is inset by half the stroke so the border stays inside the measured box;
        // leftRect spans the whole tag and carries the outline.
        leftRect.set(x + halfStrokeWidth, top2 + halfStrokeWidth, x + totalWidth - halfStrokeWidth, bottom2 - halfStrokeWidth);
        contentRect.set(x + halfStrokeWidth, top2 + halfStrokeWidth, x + leftWidth - halfStrokeWidth, bottom2 - halfStrokeWidth);
        // contentRect's width is leftWidth minus the stroke, so this left edge equals x +
        // leftWidth - halfStrokeWidth, exactly contentRect.right, and the two cells meet with no
        // gap.
        rightRect.set(x + contentRect.width() + halfStrokeWidth, top2 + halfStrokeWidth, x + totalWidth - halfStrokeWidth, bottom2 - halfStrokeWidth);

        float radius = config.style.getRadius(appContext, lineHeight);

        // 左边
        pathBuffer.reset();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Radii come in corner pairs (top-left, top-right, bottom-right, bottom-left), so only the
        // left cell's outer corners are rounded.
        pathBuffer.addRoundRect(contentRect, new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, Path.Direction.CCW);
        fillPaint.setColor(leftColor);
        canvas.drawPath(pathBuffer, fillPaint);

        // 右边
        pathBuffer.reset();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Mirror of the left cell: only the top-right and bottom-right corners are rounded.
        pathBuffer.addRoundRect(rightRect, new float[]{0, 0, radius, radius, radius, radius, 0, 0}, Path.Direction.CCW);
        fillPaint.setColor(rightColor);
        canvas.drawPath(pathBuffer, fillPaint);


        // 边框
        fillPaint.setColor(borderColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(leftRect, radius, radius, fillPaint);

        // 图标方向
        if (config.clickable) {
            drawArrow(canvas, leftRect);
        }

        // draw icon
        Bitmap icon = RichText.getPlaceholder(appContext.getResources(), iconRes);
        // The icon is inset by (1 - iconScale)/2 of the cell on each side; with the default 0.8
        // that is 10% per side, so it fills the middle 80%.
        canvas.drawBitmap(
                icon,
                new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                new Rect(
                        (int) (contentRect.left + contentRect.width() * (1 - iconScale) / 2),
                        (int) (contentRect.top + contentRect.height() * (1 - iconScale) / 2),
                        (int) (contentRect.right - contentRect.width() * (1 - iconScale) / 2),
                        (int) (contentRect.bottom - contentRect.height() * (1 - iconScale) / 2)
                ),
                textPaint
        );

        // text
        float textX = contentRect.left + leftWidth + textWidth / 2f;
        float textY = RichText.baselineOffset(y, oriFm, textPaint.getFontMetrics());
        // With centre alignment on textPaint, textX is the middle of the text cell, which starts
        // leftWidth after the left cell's left edge.
        canvas.drawText(text, start, end, textX, textY, textPaint);

        // draw line
        canvas.drawLine(contentRect.right, contentRect.top, contentRect.right, contentRect.bottom, fillPaint);
    }

    private final Path pathBuffer;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        RichText.ensureFontMetrics(paint, fm);
        SpanConfig config = this.config;

        float oriTextSize = config.style.getTextSize(appContext, paint, config.fixedHeight);

        textPaint.setTextSize(oriTextSize);
        float paddingH = config.style.getVerticalPadding(appContext, oriTextSize);
        float innerPadding = config.style.getSpacing(appContext, oriTextSize);

        Paint.FontMetrics newFM = textPaint.getFontMetrics();
        // Example: a 20px parent paint with the default style gives 14.4px text, 1.44px vertical
        // padding and 4.608px inner padding, so lineHeight is the text's ascent-to-descent height
        // plus 2.88px.
        lineHeight = newFM.descent - newFM.ascent + paddingH * 2;
        // fiexd
        if (config.style.fixedHeight > 0 && config.fixedHeight) {
            // A positive fixedHeight in the style replaces the measured height only when the
            // config also asks for fixed height.
            lineHeight = RichText.dpToPx(appContext, config.style.fixedHeight);
        }
        // The left cell is square, as wide as the tag is tall.
        leftWidth =  lineHeight;
        textWidth = RichText.safeMeasureText(textPaint, text, start, end) + innerPadding * 2;

        totalWidth = leftWidth + textWidth;
        // Room for the arrow is reserved only for clickable tags, matching the setup call in the
        // constructor.
        totalWidth += this.config.clickable ? iconWidth + iconGap : 0;
        int w = Math.round(totalWidth);
        // The endPadding field is added when there is no end icon, and startPadding is added for
        // the start-icon and mirrored-centred cases. draw shifts by the same startPadding.
        w += !config.isLast() ? endPadding : 0;
        w += config.beforeText && config.hasText && config.isLast() ? startPadding : 0;
        w += !config.beforeText && config.isFirst() ? startPadding : 0;
        return w;
    }
}
