/*
 * Draws a horizontal scroll indicator: a rounded track with a thumb whose width is a fixed ratio
 * of the track and whose left edge moves with a 0 to 1 progress. attachToRecyclerView turns a
 * RecyclerView's horizontal scroll position into that progress, while onSizeChanged caches the
 * track rect and corner radius that onDraw reads.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVIndicators extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private int width = 0;
    private float radius = 0;
    /**
     * 默认的占比
     * */
    private float ratio = 0.5f;
    /**
     * 进度
     * */
    private float progress = 0f;

    public RVIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVIndicators(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Progress is updated only by scroll callbacks, so the thumb keeps its current position until
     * the list first scrolls.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                float scrollXDistance = recyclerView.computeHorizontalScrollOffset();
                float scrollRange = recyclerView.computeHorizontalScrollRange();
                float scrollExtent = recyclerView.computeHorizontalScrollExtent();
                float scrollable = scrollRange - scrollExtent;
                // scrollable is 0 or less when the content fits, which avoids dividing by zero;
                // e.g. range 1000, extent 400 and offset 300 give 300 / 600 = 0.5.
                progress = scrollable > 0 ? scrollXDistance * 1.0f / scrollable : 0f;
                setProgress(progress);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
        // The thumb travels width * (1 - ratio), so at progress 1 its right edge meets the end of
        // the track; e.g. width 200, ratio 0.5 and progress 0.5 put it from 50 to 150.
        final float left = width * (1 - ratio) * progress + bgRect.left;
        indicatorRect.set(
                left,
                bgRect.top,
                width * ratio + left,
                bgRect.bottom);
        canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // 根据view大小重新计算rect
        bgRect.set(0, 0, w * 1.0f, h * 1.0f);
        // A radius of half the height gives the track and thumb fully rounded ends.
        radius = h / 2f;
    }

    public void set(Float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setProgress(Float progress) {
        this.progress = progress;
        invalidate();
    }
}
