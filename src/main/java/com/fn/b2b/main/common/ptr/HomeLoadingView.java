/*
 * Pull-to-refresh loading indicator that alternates two bitmaps while stretching them
 * horizontally. An infinitely repeating 1.5-second linear animation drives it: applyTransformation
 * picks the money bitmap for the first half of each cycle and the score bitmap for the second,
 * stores a width scale and requests a redraw. onDraw then paints the current bitmap centered at
 * that scaled width over the full view height.
 */
package com.fn.b2b.main.common.ptr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.fn.b2b.common.R;

public class HomeLoadingView extends View {

    private Bitmap moneyBitmap;
    private Bitmap scoreBitmap;
    private Bitmap currentBitmap;
    private Paint paint;
    private Rect bounds;
    private LoadingAnimation animation;

    /**
     * Width factor between 0 and 1, written by the animation and read by onDraw.
     */
    private double scale;

    public HomeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBitmaps();
    }

    private void initBitmaps() {
        moneyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ptr_money);
        scoreBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_ptr_score);
        currentBitmap = moneyBitmap;
        // The source rectangle is sized from the money bitmap and is also used when the score
        // bitmap is drawn.
        bounds = new Rect(0, 0, moneyBitmap.getWidth(), moneyBitmap.getHeight());
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }


    /**
     * After this the bitmaps are null, so the view must not be drawn or animated again.
     */
    public void release() {
        moneyBitmap.recycle();
        moneyBitmap = null;

        scoreBitmap.recycle();
        scoreBitmap = null;

        if(animation != null)
            animation.cancel();
        animation = null;
    }

    public void stopAnimation() {
        if (animation != null && animation.hasStarted())
            animation.cancel();
    }

    public void playLoadingAnimation() {
        // The animation is built once and reused, so repeated calls restart the same instance.
        if (animation == null) {
            animation = new LoadingAnimation();
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1500);
            animation.setFillBefore(true);
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(Animation.INFINITE);
        }
        startAnimation(animation);
    }

    public class LoadingAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if(interpolatedTime < 0.5 && currentBitmap != moneyBitmap) {
                currentBitmap = moneyBitmap;
            } else if(interpolatedTime >= 0.5 && currentBitmap != scoreBitmap) {
                currentBitmap = scoreBitmap;
            }
            // abs(sin(2πt)) goes 0 at t=0, 1 at t=0.25, 0 at t=0.5, 1 at t=0.75 and 0 at t=1, so
            // each bitmap grows and shrinks once in its half of the cycle.
            scale = Math.abs(Math.sin(interpolatedTime * 2 * Math.PI));
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Example: width 200 and scale 0.5 give targetWidth 100, so the rectangle named src, which
        // is the destination, spans x 50 to 150.
        int targetWidth = (int) (width * scale);
        // 水平居中绘制缩放后的图片
        Rect src = new Rect((width - targetWidth) / 2, 0
                , (width - targetWidth) / 2 + targetWidth, height);
        canvas.drawBitmap(currentBitmap, bounds, src, paint);
    }


}
