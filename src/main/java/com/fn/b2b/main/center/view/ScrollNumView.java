/*
 * Draws a vertical column of numbers that runs from the origin value to origin plus increase. The
 * numbers are spaced by the step, and each one sits one full view-height below the previous one.
 * The constructor reads the values and font from XML attributes and builds the paint once.
 * onMeasure sizes the width to the final value's digit count, and onDraw stacks the numbers and
 * records their total height. The setters only assign fields and call neither invalidate nor
 * requestLayout.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fn.b2b.common.R;

import lib.core.utils.ConvertUtil;

/**
 * </p>
 * 数字变化控件
 * </p>
 */

public class ScrollNumView extends View {

    // 每个数字之间的间隔
    private int step;

    // 变化的总数
    private int increaseNum;

    // 起始数字
    private int originNum;

    // 动画时长
    private int scrollTime;

    /**
     * Alignment decides the x anchor used in onDraw. With RIGHT, numbers are drawn ending at the
     * right edge.
     */
    private Paint.Align align = Paint.Align.RIGHT;

    // 文本画笔
    private Paint textPaint;

    // 字体大小
    private int fontSize;

    // 字体颜色
    private int fontColor;

    // 底部基线
    private float baselineOffset;

    // 数字总高度
    private int totalHeight;

    public ScrollNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScrollNumView, defStyleAttr, 0);

        step = ta.getInteger(R.styleable.ScrollNumView_sn_internal, 1);
        scrollTime = ta.getInteger(R.styleable.ScrollNumView_sn_scroll_time, 800);
        increaseNum = ta.getInteger(R.styleable.ScrollNumView_sn_increase, 1);
        originNum = ta.getInteger(R.styleable.ScrollNumView_sn_origin_num, 7);

        fontSize = ta.getDimensionPixelSize(R.styleable.ScrollNumView_sn_font_size, 36);
        fontColor = ta.getColor(R.styleable.ScrollNumView_sn_font_color, 0xFF666666);

        ta.recycle();

        initPaint();

        // Ascent is negative and descent positive, so half the absolute sum is the gap between the
        // baseline and the text's visual centre. For example, ascent -28 and descent 8 give 10.
        baselineOffset = Math.abs(textPaint.ascent() + textPaint.descent()) / 2;
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(fontSize);
        textPaint.setColor(fontColor);
        textPaint.setTextAlign(align);
    }

    /**
     * With step 3, increase 10 and origin 7, the division leaves a remainder, so length = 3 + 2 =
     * 5. The array starts as 7,10,13,16,19 and the last value is replaced with 17. With step 2 and
     * increase 4, length is 3, giving 7,9,11. A zero step or zero increase yields just the origin.
     */
    private int[] computeNumbers(int originNum) {
        if (step == 0 || increaseNum == 0) return new int[]{originNum};
        boolean divisible = increaseNum % step == 0; // 变化增量能否除尽步长
        int length = increaseNum / step + (divisible ? 1 : 2);
        int[] nums = new int[length];
        for (int i = 0; i < length; i++) {
            nums[i] = originNum + step * i;
        }
        if (!divisible) {
            nums[length - 1] = originNum + increaseNum;
        }
        return nums;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int wDrawTo = align == Paint.Align.CENTER ? width / 2 : align == Paint.Align.RIGHT ? width : 0;
        // The start is half a height above the top, and each draw first adds one height. The first
        // baseline therefore lands at height/2 + baselineOffset, which centres the first number.
        // With height 100 and offset 10, the start is -40 and the first baseline is 60.
        int hDrawTo = (int) (baselineOffset - height / 2f); // 从x轴方向绘制起来需要向上偏移以保证覆盖控件

        int[] nums = computeNumbers(originNum);
        for (int i : nums) {
            canvas.drawText(String.valueOf(i), wDrawTo, hDrawTo += height, textPaint); // 每次x绘制下移高度 保证竖直排列
        }
        // For example, 5 numbers in a 100px view give 500.
        totalHeight = nums.length * height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A final value of three or more digits switches the paint to 40dp, replacing the
        // attribute font size on textPaint. Nothing in this class switches it back.
        if((originNum + increaseNum) > 99){
            textPaint.setTextSize(ConvertUtil.getInstance().dpToPxWithContext(getContext(),40));
        }
        int length = String.valueOf(originNum + increaseNum).length();
        // The width is the digit count times the width of "8", and the parent's measure mode is
        // kept. For example, a final value of 120 reserves 3 widths of "8".
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (length * textPaint.measureText("8")), View.MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setmIncreaseNum(int increaseNum) {
        this.increaseNum = increaseNum;
    }

    public void setmInternal(int step) {
        this.step = step;
    }

    public void setmOriginNum(int originNum) {
        this.originNum = originNum;
    }

    public void setmScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;
    }
}
