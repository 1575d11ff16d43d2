/*
 * An image with tappable rectangular hot zones. `setData` sizes the view to the screen width less
 * 12dp on each side, keeps the image's aspect ratio, and stores a uniform scale from image pixels
 * to view pixels. On touch-up, the tap point is divided back through that scale into image
 * coordinates. The first zone containing the point then reports its target URL to the listener.
 * With `debug` on, `onDraw` outlines each zone, scaled forward into view coordinates, and labels
 * it with its index.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fn.b2b.main.home.bean.HomeImageHotZoneInfo;

import java.util.Arrays;

import lib.core.utils.ConvertUtil;
import lib.core.utils.DeviceUtil;
import lib.core.utils.StringUtils;

import app.common.DebugLog;
import app.common.GlideUtil;

/**
 * 热点图
 */
public class HotZoneClickImageView extends AppCompatImageView {


    private Paint borderPaint;
    private Paint textPaint;
    /**
     * View width divided by the image's declared width; it converts between image coordinates and
     * view coordinates in both directions.
     */
    private float scale;
    /**
     * When true, logging is turned on and setData creates the paints that onDraw uses to outline
     * zones.
     */
    private boolean debug = false;
    private HomeImageHotZoneInfo hotZoneInfo;
    private UrlClickListener listener;
    private float viewHeight;
    private float viewWidth;

    public HotZoneClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotZoneClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Converts a touch position from view pixels into the image's own coordinate space.
     */
    private float[] toImagePoint(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        DebugLog.logIf(debug,"x=" + x + "\n;y=" + y);
        float[] src = {x, y};
        float[] dst = inverseMapPoints(src);
        return dst;
    }

    /**
     * setScale replaces the copied image matrix's values, so the mapping is a pure division by
     * scale. With scale 1.344, a tap at (672, 134.4) maps to (500, 100).
     */
    private float[] inverseMapPoints(float[] src) {
        float[] dst = new float[2];
        Matrix inverseMatrix = new Matrix();
        Matrix _matrix = new Matrix(getImageMatrix());
        _matrix.setScale(scale, scale);
        _matrix.invert(inverseMatrix);
        inverseMatrix.mapPoints(dst, src);
        DebugLog.logIf(debug,"inverseMatrix=" + Arrays.toString(matrixValues(inverseMatrix)) + ";\nfloats=" + Arrays.toString(src) + ";\ndst=" + Arrays.toString(dst));
        return dst;
    }

    /**
     * The forward counterpart of inverseMapPoints: it multiplies image coordinates by scale to
     * place zone corners on the view.
     */
    private float[] scalePoints(float[] src) {
        float[] dst = new float[2];
        Matrix _matrix = new Matrix(getImageMatrix());
        DebugLog.logIf(debug,"getImageMatrix=" + Arrays.toString(matrixValues(_matrix)));
        _matrix.setScale(scale, scale);
        _matrix.mapPoints(dst, src);
        DebugLog.logIf(debug,"ScaleMatrix=" + Arrays.toString(matrixValues(_matrix)) + ";\nfloats=" + Arrays.toString(src) + ";\ndst=" + Arrays.toString(dst));
        return dst;
    }

    /**
     * Returns the matrix's nine values for debug logging.
     */
    private float[] matrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Consumes every touch event, so only this handler sees taps; hit testing runs only on
     * ACTION_UP.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] floats = toImagePoint(event);
            checkHit(floats);
        }
        return true;
    }

    /**
     * Tests the point against each zone in list order. Zone edges count as inside, and only the
     * first match fires, so overlapping zones resolve to the earlier entry.
     */
    private void checkHit(float[] floats) {
        float dstX = floats[0];
        float dstY = floats[1];

        float clickX = dstX;
        float clickY = dstY;
        DebugLog.logIf(debug,"srcPoint:" + "dstX=" + dstX + "\n;dstY=" + dstY + "\n;" + "desPoint:" + "clickX=" + clickX + "\n;clickY=" + clickY);


        // A zone's top-left corner comes from x_axis and y_axis, and its bottom-right adds width
        // and height. Unparseable values count as 0.
        for (HomeImageHotZoneInfo.HomeImageAreaDetailInfo detail : hotZoneInfo.list) {
            float tLX = toFloat(detail.x_axis);
            float leftTopY = toFloat(detail.y_axis);
            float rightBottomX = toFloat(detail.width) + tLX;
            float rightBottomY = toFloat(detail.height) + leftTopY;
            DebugLog.logIf(debug,"ImagePointRect:" + "TopX=" + tLX + "\n;leftTopY=" + leftTopY + "\n;rightBottomX=" + rightBottomX + "\n;rightBottomY=" + rightBottomY);
            if (rightBottomX >= clickX && clickX >= tLX && rightBottomY >= clickY && clickY >= leftTopY) {
                if (listener != null) {
                    listener.onUrlClick(detail.targetUrl);
                }
                break;
            }
        }
    }

    private static float toFloat(String wS) {
        return ConvertUtil.getInstance().parseFloatOrDefault(wS, 0);
    }

    /**
     * Null info or a null zone list is ignored, and info equal to what is already shown skips all
     * work, including rebinding the listener.
     */
    public void setData(HomeImageHotZoneInfo hotZoneInfo, UrlClickListener listener) {
        if (hotZoneInfo == null || hotZoneInfo.list == null) {
            return;
        }
        if (!StringUtils.isNull(this.hotZoneInfo)) {
            if (hotZoneInfo.equals(this.hotZoneInfo)) {
                return;
            }
        }
        if (debug) {
            borderPaint = new Paint();
            borderPaint.setColor(Color.BLUE);
            borderPaint.setStrokeWidth(10);
            borderPaint.setStyle(Paint.Style.STROKE);

            textPaint = new Paint();
            textPaint.setTextSize(ConvertUtil.getInstance().dpToPxWithContext(getContext(), 15));
            textPaint.setColor(Color.RED);
            textPaint.setStrokeWidth(5);
        }
        this.hotZoneInfo = hotZoneInfo;
        this.listener = listener;

        // Reads the image's declared pixel size; an unparseable value becomes 0.
        float imgDataWidth = toFloat(this.hotZoneInfo.img_width);
        float imgDataHeight = toFloat(this.hotZoneInfo.img_height);
        int padding = 12;

        // Example: a 1080px screen at 3x density loses 72px, giving a width of 1008. A 750x300
        // image then gets a height of 403.2, stored in the layout params as 403, and a scale of
        // 1.344.
        viewWidth = DeviceUtil.getInstance().getScreenWidth() - ConvertUtil.getInstance().dpToPxWithContext(getContext(), padding * 2);
        viewHeight = viewWidth / imgDataWidth * imgDataHeight;
        scale = viewWidth / toFloat(this.hotZoneInfo.img_width);

        getLayoutParams().width = (int) viewWidth;
        getLayoutParams().height = (int) viewHeight;

        DebugLog.logIf(debug,"setData=" + "getMeasuredWidth()=" + getMeasuredWidth() + "\n;getMeasuredHeight()=" + getMeasuredHeight() + "\n;" + "width=" + getLayoutParams().width + "\n;height=" + getLayoutParams().height);

        GlideUtil.displayImage(getContext(), this.hotZoneInfo.imgurl, this);
        // The touch listener is attached only after data is set, since hit testing reads
        // hotZoneInfo.
        setOnTouchListener(this::handleTouch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw test
        if (debug) {
            // Debug drawing requires zone data and the border paint that setData creates only when
            // debug is set.
            if (!StringUtils.isNull(hotZoneInfo) && !StringUtils.isEmptyList(hotZoneInfo.list) && !StringUtils.isNull(borderPaint)) {
                for (HomeImageHotZoneInfo.HomeImageAreaDetailInfo detail : hotZoneInfo.list) {
                    // The zone's two corner points are in image coordinates and are scaled into
                    // view coordinates before drawing.
                    float[] pRectSrcLeft = detail.getPoint1();
                    float[] pRectSrcRight = detail.getPoint2();
                    float[] pRectDesLeft = scalePoints(pRectSrcLeft);
                    float[] pRectDesRight = scalePoints(pRectSrcRight);
                    canvas.drawLine(pRectDesLeft[0], pRectDesLeft[1], pRectDesRight[0], pRectDesRight[1], borderPaint);
                    canvas.drawRect(pRectDesLeft[0], pRectDesLeft[1], pRectDesRight[0], pRectDesRight[1], borderPaint);
                    // Writes the zone's list index at the centre of its rectangle.
                    canvas.drawText(String.valueOf(hotZoneInfo.list.indexOf(detail)), (pRectDesLeft[0] + pRectDesRight[0]) / 2f, (pRectDesLeft[1] + pRectDesRight[1]) / 2f, textPaint);
                }
            }
        }

    }

    /**
     * Receives the targetUrl of the tapped hot zone.
     */
    public interface UrlClickListener {
        void onUrlClick(String url);
    }

}
