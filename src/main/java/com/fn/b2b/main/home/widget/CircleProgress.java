/*
 * Draws a ring-shaped progress indicator. A full light-grey track circle is drawn first, then a
 * red arc over it whose sweep is proportional to the value given to `setProgress`. Stroke widths
 * are worked out once in `init` from a 5dp base, and both layers share one Paint that is
 * reconfigured before each draw. Only the XML-style constructors exist, so the view is built with
 * attributes.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fn.b2b.common.R;

import lib.core.utils.ConvertUtil;

public class CircleProgress extends View {
    private int strokeWidth;
    private int arcStrokeWidth;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // The track stroke is 5dp in pixels, and the arc stroke is 2px thinner so the track shows
        // at the arc's edges; at 3x density that gives 15px and 13px.
        strokeWidth = ConvertUtil.getInstance().dpToPxWithContext(this.context, 5);
        arcStrokeWidth = strokeWidth - 2;

        arcRect = new RectF();
    }

    private Context context;
    private Paint paint;
    private RectF arcRect;

    /**
     * Fraction of a full turn; the draw code does not clamp it, so callers supply values in 0..1.
     */
    private float progress = 0;

    /**
     * invalidate schedules onDraw, so the new sweep appears on the next frame.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(context.getResources().getColor(R.color.color_e7e3e3));
        paint.setStrokeWidth(strokeWidth);
        // The radius is half the width minus the stroke, so the stroke, which is centred on the
        // path, stays inside the view bounds.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, (getWidth() - strokeWidth) / 2.0f, paint);


        paint.setColor(context.getResources().getColor(R.color.color_f96050));
        paint.setStrokeWidth(arcStrokeWidth);
        // Insets the arc's bounding box by half the track stroke so the arc lies on the same path
        // as the track circle; right and bottom both derive from the width.
        arcRect.left = strokeWidth / 2.0f;
        arcRect.top = strokeWidth / 2.0f;
        arcRect.right = getWidth() - strokeWidth / 2.0f;
        arcRect.bottom = getWidth() - strokeWidth / 2.0f;
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 0.25 gives a
        // 90-degree quarter arc.
        canvas.drawArc(arcRect, -90, progress * 360, false, paint);

    }
}
