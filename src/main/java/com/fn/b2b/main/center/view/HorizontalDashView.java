/*
 * Draws a single horizontal dashed line across the top edge of the view. Colour, 1dp stroke and
 * dash pattern are set once in init(), and onDraw rebuilds the path to match the current measured
 * width.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.fn.b2b.common.R;

import lib.core.utils.ConvertUtil;

public class HorizontalDashView extends View {
    private Paint dashPaint;
    private Path dashPath;

    public HorizontalDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(ConvertUtil.getInstance().dpToPxWithContext(getContext(),1f));
        dashPaint.setColor(getResources().getColor(R.color.line));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPath = new Path();
        // The pattern alternates 10px dash and 10px gap, and a phase of 0 starts the line with a
        // dash.
        PathEffect pathEffect = new DashPathEffect(new float[]{10, 10, 10, 10}, 0);
        dashPaint.setPathEffect(pathEffect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is cleared on each draw so lines do not pile up across redraws and a width
        // change is reflected.
        dashPath.reset();
        dashPath.moveTo(0, 0);
        dashPath.lineTo(getMeasuredWidth(), 0);
        canvas.drawPath(dashPath, dashPaint);
    }
}
