/*
 * Draws a filled pill-shaped background behind the text. The corner radius is half the height, so
 * a square view gets a circle and a wider one gets semicircular ends.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.core.utils.StringUtils;

/**
 * 椭圆形(包括圆形)背景的TextView。
 *
 * bgColor    : 背景色<br>
 */
public class CornerBackgroundTextView extends AppCompatTextView {

    /**
     * At 0 no background is drawn.
     */
    private int bgColor = 0;

    private Paint bgPaint;

    public CornerBackgroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CornerBackgroundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
    private void initPaint() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);
    }

    /**
     * 设置了背景色时绘制圆角背景
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // With a canvas 100 wide and 40 high, the radius is 20 on both axes.
        if (bgColor != 0) {
            RectF rect = new RectF(0, 0, width, height);

            //  圆角半径
            float roundX = height / 2.0F;
            float roundY = height / 2.0F;
            canvas.drawRoundRect(rect, roundX, roundY, bgPaint);
        }

        // The background is drawn first so the text from super.onDraw lands on top.
        super.onDraw(canvas);
    }

    public void setBgColor(int color) {
        this.bgColor = color;

        if (!StringUtils.isNull(bgPaint)) {
            bgPaint.setColor(this.bgColor);
        }

        // Forces a redraw so the new color shows.
        invalidate();
    }
}
