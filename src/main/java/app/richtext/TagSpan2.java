/*
 * Draws one config item as a two-cell tag. The first character sits in a left cell with rounded
 * left corners and one fill color, and the remaining characters sit in a right cell with rounded
 * right corners and a second color, under one rounded outline and a divider line. getSize computes
 * the cell widths and box height into fields that draw then reads, so each draw depends on an
 * earlier getSize call for the same range. Padding around the tag depends on the position flags
 * that RichText sets on the item, and clickable items also get an arrow from the base class.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class TagSpan2 extends ArrowSpanBase {
    private float leftWidth, rightWidth, totalWidth, textHeight;
    private final Path clipPath;
    private final float startPadding, edgePadding;
    private final Paint fillPaint, textPaint;
    private final Context appContext;
    private final SpanConfig item;
    private final int leftFillColor, rightFillColor, borderColor;
    private final RectF boundsRect, leftRect, rightRect;

    public TagSpan2(Context c, SpanConfig tagBean) {
        appContext = c.getApplicationContext();
        this.item = tagBean;
        // Fills a missing style on the shared config object, because every measurement below reads
        // it.
        if (item.style == null) item.style = SpanStyle.DEFAULT;
        startPadding = RichText.dpToPx(appContext, item.style.paddingStart);
        edgePadding = RichText.dpToPx(appContext, item.style.paddingEnd);
        // The second argument is the fallback color: 0 for the fills and the border, black for the
        // text.
        leftFillColor = SpanStyle.parseColor(item.bgColor, 0);
        rightFillColor = SpanStyle.parseColor(item.secondBgColor, 0);
        borderColor = SpanStyle.parseColor(item.borderColor, 0);
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(RichText.dpToPx(appContext, item.style.strokeWidth));
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        textPaint = new Paint();
        textPaint.setColor(SpanStyle.parseColor(item.textColor, Color.BLACK));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFakeBoldText(item.style.boldText);
        boundsRect = new RectF();
        leftRect = new RectF();
        rightRect = new RectF();
        clipPath = new Path();
        if (item.clickable) setup(appContext, item);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Half the gap between the line height and the box height, used to center the box
        // vertically. A 30 px line and a 20 px box give 5 px, so the box spans from ascent + 5 to
        // descent - 5 around baseline y.
        float centerY = (fontMetrics.descent - fontMetrics.ascent - textHeight) / 2f;
        // Matches the startPadding that getSize reserves for the first item when the tags follow
        // the text.
        if (!this.item.beforeText && this.item.isFirst()) x += startPadding;
        float top2 = y + fontMetrics.ascent + centerY;
        float height = y + fontMetrics.descent - centerY;
        // Insetting every rect by half the stroke width keeps the stroke, which is drawn centered
        // on the edge, inside the measured box.
        float strokeScope = RichText.dpToPx(appContext, item.style.strokeWidth) / 2f;
        boundsRect.set(x + strokeScope, top2 + strokeScope, x + totalWidth - strokeScope, height - strokeScope);
        leftRect.set(x + strokeScope, top2 + strokeScope, x + leftWidth - strokeScope, height - strokeScope);
        rightRect.set(x + leftRect.width() + strokeScope, top2 + strokeScope, x + totalWidth - strokeScope, height - strokeScope);

        float radius = item.style.getRadius(appContext, textHeight);
        // Radii run top-left, top-right, bottom-right, bottom-left, so the left cell rounds only
        // its outer left corners and the right cell only its outer right ones, matching the
        // outline's corners.
        float[] leftRadii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius},
                rightRadii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};

        clipPath.reset();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clipPath.addRoundRect(leftRect, leftRadii, Path.Direction.CCW);
        fillPaint.setColor(leftFillColor);
        canvas.drawPath(clipPath, fillPaint);

        clipPath.reset();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clipPath.addRoundRect(rightRect, rightRadii, Path.Direction.CCW);
        fillPaint.setColor(rightFillColor);
        canvas.drawPath(clipPath, fillPaint);

        // The outline and, after the text, the divider line both use this color in STROKE style.
        fillPaint.setColor(borderColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(boundsRect, radius, radius, fillPaint);

        // Text align is CENTER, so x is the cell's middle. For a single character the left cell
        // spans the whole square.
        canvas.drawText(text, start, start + 1, leftRect.left + leftWidth / 2f, RichText.baselineOffset(y, fontMetrics, textPaint.getFontMetrics()), textPaint);
        canvas.drawText(text, start + 1, end, leftRect.left + leftWidth + rightWidth / 2f, RichText.baselineOffset(y, fontMetrics, textPaint.getFontMetrics()), textPaint);

        if (this.item.clickable) drawArrow(canvas, boundsRect);
        canvas.drawLine(leftRect.right, leftRect.top, leftRect.right, leftRect.bottom, fillPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        RichText.ensureFontMetrics(paint, fm);
        float size = this.item.style.getTextSize(appContext, paint, this.item.fixedHeight);
        textPaint.setTextSize(size);
        float textPadding = item.style.getVerticalPadding(appContext, size), space = item.style.getSpacing(appContext, size);
        // A single character becomes a square whose side is the measured line height, and the left
        // cell takes all of it.
        if (end - start == 1) {
            textHeight = item.style.measureLineHeight(textPaint, textPadding);
            totalWidth = textHeight;
            leftWidth = totalWidth;
            rightWidth = 0;
        } else {
            // Each cell is its text width plus spacing on both sides. A 12 px first character and
            // a 30 px rest with 4 px spacing give 20 + 38 = 58.
            leftWidth = RichText.safeMeasureText(textPaint, text, start, start + 1) + space * 2f;
            rightWidth = RichText.safeMeasureText(textPaint, text, start + 1, end) + space * 2f;
            totalWidth = leftWidth + rightWidth;
            Paint.FontMetrics m = textPaint.getFontMetrics();
            textHeight = (m.descent - m.ascent) + textPadding * 2;
        }
        // Reserves room for the arrow that draw adds for clickable items.
        if (this.item.clickable) totalWidth = totalWidth + iconWidth + iconGap;
        int round = Math.round(totalWidth);
        // Once RichText has marked the item, the box uses the style's fixed dp height instead of
        // the measured one; the width is already set by then.
        if (this.item.style.fixedHeight > 0 && this.item.fixedHeight)
            textHeight = RichText.dpToPx(appContext, this.item.style.fixedHeight);
        // edgePadding leaves a gap after every item but the last, and startPadding is added on the
        // side of the tags that borders the plain text.
        if (!this.item.isLast()) round += edgePadding;
        if (this.item.beforeText && this.item.hasText && this.item.isLast()) round += startPadding;
        if (!this.item.beforeText && this.item.isFirst()) round += startPadding;
        return round;
    }
}
