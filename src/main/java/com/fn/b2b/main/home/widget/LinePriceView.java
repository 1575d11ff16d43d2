/*
 * Draws a price on one line of text with a horizontal line struck through it, either as the
 * currency symbol followed by a mask string or as the symbol followed by the price text. initPaint
 * works out every vertical position once from the paint's font metrics, and onMeasure and onDraw
 * both read those values together with mode. Mode 1 draws the masked form and mode 2 the plain
 * price; any other mode draws nothing and measures zero width.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.fn.b2b.common.R;

import lib.core.utils.AppUtil;
import lib.core.utils.ConvertUtil;

public class LinePriceView extends View {

    private int mode = 0;
    private Paint paint;
    private int textColor = 0xFFCCCCCC;
    private String symbol = "¥";
    private String priceText;
    private String mask = "***";
    /**
     * Inset in pixels added above and below the font box, used in contentHeight, baseline and
     * lineY.
     */
    private float padding = ConvertUtil.getInstance().dpToPxWithContext(AppUtil.getAppContext(), 1);
    /**整体高度(包括上下的padding)*/
    private float contentHeight;
    /**打分割线所在的y轴坐标*/
    private float lineY;
    /**价格或者符号的baseline(笔锋所在y轴点)*/
    private float baseline;
    /**星星y轴的偏移坐标*/
    private float maskBaseline;
    /**符号的宽度*/
    private float symbolWidth;
    /**
     * Gap in pixels between the symbol and the mask, and the extra width onMeasure reserves.
     */
    private float spacing = ConvertUtil.getInstance().dpToPxWithContext(AppUtil.getAppContext(), 1);
    private int textSize = ConvertUtil.getInstance().dpToPxWithContext(AppUtil.getAppContext(), 12);

    public LinePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public LinePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void drawMaskedPrice(Canvas canvas) {
        canvas.drawText(symbol, 0, baseline, paint);// 画符号文字
        canvas.drawText(mask, symbolWidth+spacing,baseline+maskBaseline, paint);// 画星星
        canvas.drawLine(0, lineY, getMeasuredWidth(), lineY, paint);// 画线
    }

    private void drawPrice(Canvas canvas) {
        canvas.drawText(symbol+priceText, 0, baseline, paint);
        canvas.drawLine(0, lineY, getMeasuredWidth()-spacing, lineY, paint);// 画线
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == 1) {
            drawMaskedPrice(canvas);
        } else {
            if (mode == 2) {
                drawPrice(canvas);
            }
        }
    }

    private void initPaint(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LinePriceView);
            // These defaults apply only when the attribute is missing; with null attrs the field
            // initialisers above stay in effect.
            textColor = array.getColor(R.styleable.LinePriceView_line_text_color, context.getResources().getColor(R.color.color_999999));
            textSize = array.getDimensionPixelOffset(R.styleable.LinePriceView_line_text_size, ConvertUtil.getInstance().dpToPxWithContext(context, 12));
            array.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(ConvertUtil.getInstance().dpToPxWithContext(context, 1));
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Full font box (bottom minus top) plus padding on both sides, so nothing in the font is
        // clipped.
        contentHeight = fontMetrics.bottom - fontMetrics.top + 2*padding;
        // top is negative, so -top + padding puts the tallest glyph edge exactly at padding.
        baseline = -fontMetrics.top + padding;
        // ascent/2 + descent/2 is the middle of the glyph band relative to the baseline, so the
        // line crosses the text at mid-height; e.g. top -14, ascent -12, descent 3, padding 1
        // gives baseline 15 and lineY 14 - 6 + 1.5 + 1 = 10.5.
        lineY = -fontMetrics.top + fontMetrics.ascent/2 + fontMetrics.descent/2 + padding;
        symbolWidth = paint.measureText(symbol);
        Rect bounds = new Rect();
        paint.getTextBounds(mask, 0, mask.length(), bounds);
        // Offset added to baseline for the mask: the text's centre height above the baseline, less
        // half the mask's own bounds height, plus one pixel; with ascent -12, descent 3 and bounds
        // height 4 it is 4.5 - 2 + 1 = 3.5.
        maskBaseline = (-fontMetrics.descent-fontMetrics.ascent)/2 - (bounds.height()/2f) + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (mode == 1) {
            // Matches drawMaskedPrice, which places the mask after symbolWidth + spacing.
            width = (int) (paint.measureText(symbol + mask) + spacing);
        } else if (mode == 2) {
            // The extra spacing leaves room at the right, where drawPrice stops the line spacing
            // pixels short of the edge.
            width = (int) (paint.measureText(symbol + priceText) + spacing);
        }
        // Height ignores the measure specs and always uses the font-derived contentHeight.
        int height = (int) contentHeight;
        setMeasuredDimension(width, height);
    }
}
