/*
 * Draws a rounded horizontal bar whose gradient-filled part is sized by a 0 to 1 progress
 * fraction, with optional text drawn over it. Colours, the initial progress, the text and an inset
 * are read from XML attributes in initAttributes; setProgressText and setProgress then clamp and
 * normalise new values and request a redraw. onDraw paints into an offscreen layer, so the SRC_IN
 * mode set on the progress paint keeps the fill only where the background shape was already drawn.
 */
package com.fn.b2b.main.home.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fn.b2b.common.R;

import lib.core.utils.StringUtils;

import app.common.AppUtils;

public class LineProgress extends View {
    private int bgColor = Color.BLACK;
    /**
     * 进度起始色
     * */
    private int fontColor = 0xffD29568;
    /**
     * 进度结束色
     * */
    private int fontEndColor = 0xffe3a679;
    private int textColor = Color.WHITE;
    /**
     * Fraction of the content width to fill, kept between 0 and 1 by setProgressText.
     */
    private float progress = 0f;
    /**
     * Inset in pixels, read as a float attribute, that shrinks the fill inside the background on
     * top, bottom, right and, for larger progress, left.
     */
    private float progressPadding = 0;
    private final Paint bgPaint;
    private final Paint progressPaint;
    private final Paint textPaint;
    private final RectF progressRect;
    private String text = "";

    public LineProgress(Context context, AttributeSet attrs) {
        // Delegates so the paints and rect are created in one place.
        this(context, attrs, 0);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int progressHeight = height - paddingBottom - paddingTop;
        int progressWidth = width - paddingLeft - paddingRight;
        // Padding can leave no drawable area; the size checks stop zero or negative dimensions
        // from reaching the drawing calls.
        if (progressHeight <= 0 || progressWidth <= 0) {
            return;
        }
        //内容宽
        float currWidth = progressWidth * progress;
        // The layer isolates this view's pixels, so SRC_IN composites the fill against the
        // background drawn here and not against whatever lies under the view.
        int saveCount = canvas.saveLayer(0f, 0f, width, height, null, Canvas.ALL_SAVE_FLAG);
        //画背景
        progressRect.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        // The background uses the full content height as its corner radius, the fill below uses
        // half of it.
        canvas.drawRoundRect(progressRect, progressHeight, progressHeight, bgPaint);
        //画Progress
        if (!AppUtils.isNearlyEqual(progress, 0)) {

            // When the fill is narrower than it is tall its rounded ends cannot fit, so its left
            // edge moves to -progressHeight and the layer's SRC_IN clips the overhang to the
            // background; e.g. width 200, height 20 and progress 0.05 give currWidth 10, so the
            // rect runs from -20 to 10 + paddingLeft - progressPadding.
            boolean isSmallProgress = currWidth < progressHeight;
            // The gradient spans the whole content width, so the colour at a given x stays the
            // same whatever the progress; it is rebuilt on every draw, hence the DrawAllocation
            // suppression.
            progressPaint.setShader(new LinearGradient(0,0,progressWidth,0,fontColor,fontEndColor, Shader.TileMode.CLAMP));
            progressRect.set(
                    //小于进度高度的话使用setXfermode
                    isSmallProgress? -progressHeight: progressPadding + paddingLeft ,
                    progressPadding + paddingTop,
                    currWidth + paddingLeft - progressPadding,
                    progressHeight + paddingTop - progressPadding);
            canvas.drawRoundRect(progressRect, progressHeight / 2f, progressHeight / 2f, progressPaint);
        }
        //画文字
        drawText(progressWidth, progressHeight, canvas);
        canvas.restoreToCount(saveCount);
    }

    private void drawText(int progressWidth, int progressHeight, Canvas canvas) {
        // getString returns null when the attribute is absent, so both null and empty text skip
        // drawing.
        if (StringUtils.isEmpty(text)) return;
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        final float y = fontMetrics.ascent;
        final float bottom = fontMetrics.descent;
        float textWidth = textPaint.measureText(text);
        // Dividing by 1.97 instead of 2 places the text just past centre; e.g. content width 300
        // and text width 100 give x of about 101.5.
        float x = (float) ((progressWidth - textWidth) / 1.97);
        // ascent is negative and descent positive, so subtracting their sum moves the baseline
        // down enough to centre the glyph band vertically within the content height.
        float y1 = (float) (progressHeight / 1.97 - ((bottom + y) / 1.97));
        canvas.drawText(text, x, y1, textPaint);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineProgress);
        bgColor = array.getColor(R.styleable.LineProgress_lp_bg_color, 0xffE7CDB4);
        fontColor = array.getColor(R.styleable.LineProgress_lp_font_color, context.getResources().getColor(R.color.color_d29568));
        fontEndColor = array.getColor(R.styleable.LineProgress_lp_font_end_color, context.getResources().getColor(R.color.color_e3a679));
        // A layout that omits this attribute starts at 40 percent fill.
        progress = array.getFloat(R.styleable.LineProgress_lp_current_progress, 0.4f);
        text = array.getString(R.styleable.LineProgress_lp_text);
        progressPadding = array.getFloat(R.styleable.LineProgress_lp_progress_padding, 0);
        array.recycle();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        progressPaint.setXfermode(porterDuffXfermode);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(fontEndColor);
        textPaint.setColor(textColor);
        // Raw pixel size, not read from attributes or scaled by density.
        textPaint.setTextSize(30);
    }

    /**
     * @param progress 进度值
     * @param text 需要展示的内容
     * @param isPercent true:使用百分比，progress取值范围0~100，false:progress取值范围0-1
     * */
    public void setProgressText(float progress, String text, boolean isPercent) {
        // Negative input becomes 0 in both modes, and the upper clamp then depends on the mode: 1
        // for fractions, 100 for percentages.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 1&&!isPercent) {
            progress = 1;
        }
        if(progress>100&&isPercent) {
            progress = 100;
        }

        // Percent input is turned into a fraction, e.g. 45 becomes 0.45 and 150 is first clamped
        // to 100 and becomes 1; zero passes through as 0 either way.
        this.progress = isPercent&&!AppUtils.isNearlyEqual(progress,0)? progress / 100 : progress;
        this.text = text;
        // postInvalidate, unlike invalidate, can be called off the UI thread.
        postInvalidate();
    }

    /**
     * @param progress 进度值
     * @param isPercent true:使用百分比，progress取值范围0~100，false:progress取值范围0-1
     * */
    public void setProgress(float progress,boolean isPercent) {
       // Passing empty text means drawText skips the label.
       setProgressText(progress,"",isPercent);
    }

    public LineProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**
         * 初始化画笔
         */
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressRect = new RectF();
        initAttributes(context, attrs);
    }
}
