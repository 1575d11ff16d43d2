/*
 * Draws a struck-through price in one custom View: a currency symbol and the formatted number,
 * with a line across the full width. setText formats or masks the price, and onMeasure sizes the
 * view to that text. updateTextMetrics places the baseline, the strike line and the lowered mask
 * from font metrics, and it is rerun whenever the text size changes.
 */
package com.fn.b2b.widget.view.price;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fn.b2b.utils.LoginUtils;
import com.fn.b2b.utils.StringUtils;

import java.text.DecimalFormat;

import lib.core.utils.DisplayUtils;
import lib.core.utils.EmptyUtils;

public class StrikeThroughPriceView extends View {

    private Paint paint;

    private float strikeY;
    private float symbolWidth;

    private float descentOffset;
    private float baseline;
    private float textHeight;
    private String symbol = "¥";
    private String text = "";
    private String maskText = "***";

    public StrikeThroughPriceView(Context context) {
        this(context, null);
    }

    public StrikeThroughPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrikeThroughPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Defaults are a gray color, 12dp text and a 1dp line; the metrics below depend on the
        // text size, so they are computed after it.
        paint.setColor(0xffcccccc);
        paint.setTextSize(DisplayUtils.getInstance().dp2px(getContext(), 12.0f));
        paint.setStrokeWidth(DisplayUtils.getInstance().dp2px(getContext(), 1.0f));
        updateTextMetrics();
    }

    /**
     * Sizes taken from the paint's text size.
     */
    private void updateTextMetrics() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        // fm.top is negative, so this baseline puts the top of the tallest glyph at y = 0. strikeY
        // sits one pixel below half the line height.
        baseline = -fm.top;
        strikeY = textHeight / 2 + 1;
        symbolWidth = paint.measureText(symbol);
        descentOffset = fm.descent / 2.0f + 1.0f;
    }

    public void setTextColor(int color) {
        // Takes a color resource id.
        paint.setColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTextSize(float size) {
        paint.setTextSize(DisplayUtils.getInstance().dp2px(getContext(), size));
        updateTextMetrics();
        requestLayout();
        invalidate();
    }

    public final void setText(String text) {
        // Empty input keeps the previous text, and a parse failure is only printed, so the view
        // keeps showing the last valid price.
        if (EmptyUtils.isEmpty(text)) return;

        try {
            // "-1" is masked before the login check; when logged in, "12.50" is stored as "12.5"
            // and drawn as "¥12.5".
            if (StringUtils.isEquals("-1", text)) {
                this.text = maskText;
            } else if (LoginUtils.isLoggedIn()) {
                this.text = new DecimalFormat("0.##").format(Double.parseDouble(text));
            } else {
                this.text = maskText;
            }
            requestLayout();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The natural width covers the symbol and the text together, and the height is the full
        // font line.
        int width = (int) Math.ceil(paint.measureText(symbol + text));
        int height = (int) Math.ceil(textHeight);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY uses the given size, AT_MOST caps the natural size, and UNSPECIFIED keeps it.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            //精确模式
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            //最大值模式
            width = Math.min(width, widthSpecSize);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSpecSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (EmptyUtils.isEmpty(text)) return;

        // The mask is drawn apart from the symbol, starting at symbolWidth and moved down by
        // descentOffset.
        if (text.equals(maskText)) {
            canvas.drawText(symbol, 0, baseline, paint);
            canvas.drawText(text, symbolWidth, baseline + descentOffset, paint);
            // The line spans getWidth(), so an EXACTLY width wider than the text extends the
            // strike past the digits.
            canvas.drawLine(0, strikeY, getWidth(), strikeY, paint);
        } else {
            canvas.drawText(symbol + text, 0, baseline, paint);
            canvas.drawLine(0, strikeY, getWidth(), strikeY, paint);
        }
    }
}
