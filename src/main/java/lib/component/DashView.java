/*
 * Draws a dashed divider. Mode 0 and any unknown value draw a horizontal row of segments, mode 1 a
 * vertical row, and mode 2 a dashed rounded rectangle around the content area. Modes 0 and 1 draw
 * each segment as a separate line and shift the canvas by one segment plus one gap each time. Mode
 * 2 relies on a DashPathEffect on a stroke paint. onMeasure stores the padded content size for
 * drawing and, outside mode 2, shrinks the cross axis to the line thickness.
 */
package lib.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 满足设计要求背景上的界线
 * ---------
 * |         |
 * ---------
 */
@SuppressWarnings("ALL")
public class DashView extends View {

    /**
     * 虚线线段间隔
     */
    private float dashWidth;

    /**
     * 虚线线段粗度
     */
    private float lineHeight;

    /**
     * 线段长度
     */
    private float lineWidth;

    /**
     * Corner radius, used only by the rounded border of mode 2.
     */
    private float dashRadius;

    /**
     * 0 horizontal, 1 vertical, 2 rounded border, read from the dashOrientation attribute.
     */
    private int orientation;

    /**
     * 绘画画笔
     */
    private Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 虚线颜色
     */
    private int lineColor;

    /**
     * 矩形
     */
    private final RectF rect = new RectF();

    /**
     * 控件宽高
     */
    private int viewWidth;
    private int viewHeight;

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array     = context.obtainStyledAttributes(attrs, R.styleable.DashView);
        // Opaque gray used when no lineColor is given.
        final int        defaultLineColor = 0xff9e9e9e;
        this.dashWidth = array.getDimension(R.styleable.DashView_dashWidth, dpToPx(context, 10));
        this.lineHeight = array.getDimension(R.styleable.DashView_lineHeight, dpToPx(context, 5));
        this.lineWidth = array.getDimension(R.styleable.DashView_lineWidth, dpToPx(context, 10));
        this.lineColor = array.getColor(R.styleable.DashView_lineColor, defaultLineColor);
        this.dashRadius = array.getDimension(R.styleable.DashView_radius, dpToPx(context, 20));
        this.orientation = array.getInteger(R.styleable.DashView_dashOrientation, 0);
        updatePathEffect();
        this.dashPaint.setColor(lineColor);
        // Line thickness in every mode: the segment width in modes 0 and 1, the border stroke in
        // mode 2.
        this.dashPaint.setStrokeWidth(lineHeight);
        array.recycle();
    }

    /**
     * 更新画笔及路径
     */
    private void updatePathEffect() {
        // Only mode 2 gets the stroke style and a dash pattern of lineWidth on and dashWidth off,
        // starting at phase 0.
        if (orientation == 2) {
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setPathEffect(new DashPathEffect(new float[]{lineWidth, dashWidth}, 0));
        }
    }

    /**
     * 绘制水平的虚线
     *
     * @param canvas 画布
     */
    public void drawHorizontalDash(Canvas canvas) {
        // 记录画布状态
        canvas.save();
        float[] lines = {0, 0, lineWidth, 0};
        //平移画布
        canvas.translate(0, lineHeight / 2);
        // A segment starts at every step up to and including viewWidth. Width 100 with segment and
        // gap both 10 gives starts 0, 20, ..., 100, which is six segments, the last beyond the
        // right edge.
        for (float px = 0; px <= viewWidth; px += lineWidth + dashWidth) {
            canvas.drawLines(lines, dashPaint);
            canvas.translate(lineWidth + dashWidth, 0);
        }
        canvas.restore();
    }

    /**
     * 绘制垂直的虚线
     *
     * @param canvas 画布
     */
    public void drawVerticalDash(Canvas canvas) {
        // 记录画布状态
        canvas.save();
        //定义线段信息
        float[] lines = {0, 0, 0, lineWidth};
        //平移画布
        canvas.translate(lineHeight / 2, 0);
        // Same stepping as the horizontal case, along the height.
        for (float py = 0; py <= viewHeight; py += lineWidth + dashWidth) {
            canvas.drawLines(lines, dashPaint);
            canvas.translate(0, lineWidth + dashWidth);
        }
        canvas.restore();
    }

    /**
     * The stroke is centered on the rectangle edge, so at the left and top its outer half falls
     * outside the canvas origin.
     */
    private void drawRoundedBorder(Canvas canvas) {
        rect.left = 0;
        rect.right = viewWidth;
        rect.top = 0;
        rect.bottom = viewHeight;
        canvas.drawRoundRect(rect, dashRadius, dashRadius, dashPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (orientation) {
            case 0:
                drawHorizontalDash(canvas);
                break;
            case 1:
                drawVerticalDash(canvas);
                break;
            case 2:
                drawRoundedBorder(canvas);
                break;
            default:
                drawHorizontalDash(canvas);
                break;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int
            heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content size is the spec size less padding, whatever the spec mode.
        final int viewWidth  = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int viewHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Mode 2 keeps the size super.onMeasure chose. The other modes set their thickness to
        // lineHeight cut to an int, so 7.5 px gives 7.
        if (orientation != 2) {
            if (orientation != 1) {
                setMeasuredDimension(viewWidth, (int) lineHeight);
            } else {
                setMeasuredDimension((int) lineHeight, viewHeight);
            }
        }
    }

    /**
     * Does not invalidate, so the new color appears on the next redraw.
     */
    public void setDashLineColor(final int dashLineColor) {
        this.lineColor = dashLineColor;
        dashPaint.setColor(lineColor);
    }

    /**
     * Used at the next redraw; nothing here invalidates.
     */
    public void setDashLineRadius(final float dashLineRadius) {
        this.dashRadius = dashLineRadius;
    }

    /**
     * Neither remeasures nor invalidates, so the new mode shows after the next layout and draw.
     */
    public void setLineOrientation(int orientation) {
        this.orientation = orientation;
        updatePathEffect();
    }

    private float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
