/*
 * Paints a TextView's background as a rectangle with rounded corners, an optional stroke border,
 * and a fill that is either one color or a left-to-right gradient. Every constructor or setter
 * change rebuilds a new GradientDrawable through updateBackground.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fn.b2b.base.R;

import lib.core.utils.ConvertUtil;

/**
 * 代码实现带边框、圆角的TextView,可设置边框色，背景色
 */

public class BorderTextView extends AppCompatTextView {
    private int borderColor = 0xffd7063b;//默认色
    private int fillColor = 0xffffffff;//默认色
    /**
     * 1 is a sentinel for "no gradient"; any other value is used as the gradient end color, so a
     * real color equal to exactly 1 is also read as no gradient.
     */
    private int bgEndColor = 1;//默认 1表示不使用渐变背景
    private int strokeWidth;
    private int cornerRadius;
    public BorderTextView(Context context) {
        this(context,null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.BorderTextView, defStyleAttr, 0);
        // The XML colors are applied only when both border_color and bg_color are set; otherwise
        // all three keep their defaults, even if bg_end_color is set.
        if (mTypedArray.hasValue(R.styleable.BorderTextView_border_color) && mTypedArray.hasValue(R.styleable.BorderTextView_bg_color)){
            borderColor = mTypedArray.getColor(R.styleable.BorderTextView_border_color,borderColor);
            fillColor = mTypedArray.getColor(R.styleable.BorderTextView_bg_color,fillColor);
            bgEndColor = mTypedArray.getColor(R.styleable.BorderTextView_bg_end_color,bgEndColor);


        }
        mTypedArray.recycle();
        init(context);
    }

    private void updateBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        if (strokeWidth > 0)
            gradientDrawable.setStroke(strokeWidth, borderColor);
        if (bgEndColor != 1){
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setColors(new int[]{fillColor,bgEndColor});
        }else
            gradientDrawable.setColor(fillColor);

        gradientDrawable.setCornerRadius(cornerRadius);
        setBackground(gradientDrawable);
    }

    private void init(Context context) {
        // The border is 1 raw pixel, not dp, and the corner radius comes from 3 dp.
        strokeWidth = 1;
        cornerRadius = ConvertUtil.getInstance().dpToPxWithContext(context, 3.0f);
        updateBackground();
    }

    public void setBorderAndFill(int fillColor, int borderColor){
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.strokeWidth = 1;
        updateBackground();
    }
    public void setBgColorEnd(int bgEndColor){
        this.bgEndColor = bgEndColor;
        updateBackground();
    }
    public void setFill(int fillColor) {
        this.fillColor = fillColor;
        // A zero width makes updateBackground skip setStroke, so the border disappears until
        // setBorderAndFill sets it back to 1.
        this.strokeWidth = 0;
        updateBackground();
    }
}
