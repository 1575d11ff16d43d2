/*
 * Draws a full-view translucent dark mask with a transparent circular hole and a thin white ring
 * around it. The mask and the hole are both drawn on one offscreen layer, so the hole lets the
 * content behind the view show through.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import lib.core.utils.ColorUtil;

/**
 * @describe 裁剪图片的透明框
 */
public class ClipView extends View {
    private Paint mPaint = new Paint();
    private Paint boderPaint = new Paint();
    private Xfermode mXfermode;

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setAntiAlias(true);
        boderPaint.setStyle(Paint.Style.STROKE);
        boderPaint.setColor(Color.WHITE);
        boderPaint.setStrokeWidth(2);
        boderPaint.setAntiAlias(true);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The offscreen layer keeps DST_OUT limited to the mask. Without it, the circle would also
        // erase pixels already drawn beneath this view.
        canvas.saveLayer(0, 0, width, height, null, 0);
        canvas.drawColor(ColorUtil.parseColorOrWhite("#a8000000"));
        // DST_OUT removes destination pixels wherever the circle is drawn, which turns the filled
        // circle into a see-through hole.
        mPaint.setXfermode(mXfermode);
        float rectX = width / 2f;
        float rectY = height / 2f;
        // The radius depends only on the width. For example, a width of 1000 gives a radius of 400
        // centred at (500, height/2).
        float radius = width * 0.4f;
        canvas.drawCircle(rectX, rectY, radius, mPaint);
        // The ring is drawn at radius + 2 with a 2px stroke, so it sits just outside the hole's
        // edge.
        canvas.drawCircle(rectX, rectY, radius + 2f, boderPaint);
        canvas.restore();
    }
}
