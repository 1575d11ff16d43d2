/*
 * Draws a character range at a fixed text size without changing the surrounding line's metrics,
 * which lets RichText keep the plain text at its original size after enlarging the view.
 */
package app.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextSizeSpan extends ReplacementSpan {
    private final float textSize;

    public TextSizeSpan(float textSize) {
        this.textSize = textSize;
    }

    private TextPaint createPaint(Paint base) {
        TextPaint paint = new TextPaint(base);
        paint.setTextSize(textSize);
        return paint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = createPaint(paint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Shifts the baseline so that the text's center meets the line's center. With top 0,
        // bottom 60, y 45, ascent -20 and descent 5, the text center is 37.5 and the line center
        // 30, so distance is 7 and the baseline is 38.
        float textCenterY = (fontMetrics.ascent + y + y + fontMetrics.descent) / 2f;
        float centerY = (top + bottom) / 2;
        float distance = (int) (textCenterY - centerY);
        canvas.drawText(text, start, end, x, y - distance, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence subText = text.subSequence(start, end);
        return (int) (createPaint(paint).measureText(subText.toString()));
    }
}
