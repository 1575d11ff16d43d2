/*
 * A vertical index bar that draws a list of strings one row apart and reports which row is under
 * the finger. onMeasure sizes the view and computes startY, the offset of the first row, and
 * onDraw and onTouchEvent both use it, so touched rows line up with drawn rows. setHeight can
 * recompute startY for another height. Size, row height, colour and horizontal offset come from
 * styled attributes, or from defaults when no attributes are given.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fn.b2b.R;

import java.util.List;

public class QuickIndexView extends View {
    
    /**
     * Field initialisers run after the superclass constructor and before initAttributes, so these
     * pixel defaults are ready when it reads them.
     */
    private final int defaultTextSize = dpToPx(getContext(), 12);
    private final int defaultItemHeight = dpToPx(getContext(), 16);
    private final int defaultOffsetX = dpToPx(getContext(), 2.5f);
    
    private List<String> letters;
    private int textSize;
    private int itemHeight;
    /**
     * Vertical offset added to every row, written by onMeasure or setHeight.
     */
    private int startY;
    private int letterOffsetX;
    private Paint paint;
    private OnTouchLetterChangedListener touchListener;

    public QuickIndexView(Context context) {
        this(context, null);
    }

    public QuickIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        this.requestLayout();
        this.invalidate();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // The attributes are read by position in the styleable array: 0 text size, 1 item
            // height, 2 colour, 3 horizontal offset.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.QuickIndexView, defStyleAttr, 0);
            this.textSize = typedArray.getDimensionPixelSize(0, defaultTextSize);
            this.itemHeight = typedArray.getDimensionPixelSize(1, defaultItemHeight);
            this.letterOffsetX = typedArray.getDimensionPixelSize(3, defaultOffsetX);
            paint = new Paint();
            paint.setColor(typedArray.getColor(2, Color.parseColor("#0066cc")));
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            typedArray.recycle();
        } else {
            this.textSize = defaultTextSize;
            this.itemHeight = defaultItemHeight;
            this.letterOffsetX = defaultOffsetX;
            paint = new Paint();
            paint.setColor(Color.parseColor("#0066cc"));
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters != null && letters.size() > 0) {
            for (int i = 0; i < this.letters.size(); i++) {
                // Row i's baseline is (i + 1) * itemHeight + startY. Example: itemHeight 32 and
                // startY 140 put row 0 at 172 and row 2 at 236. Text is centred on the middle of
                // the width plus letterOffsetX.
                canvas.drawText(letters.get(i), this.getMeasuredWidth() / 2 + letterOffsetX, itemHeight + itemHeight * i + startY, paint);
            }
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: at density 2, a 24 px text size gives 24 + 48 = 72 px.
        int tagetWidth = textSize + dpToPx(getContext(), 24);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = (tagetWidth < widthSize) ? tagetWidth : widthSize;
        } else {
            width = tagetWidth;
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Without an exact height the view asks for 100 raw pixels, not dp, capped by the
            // parent's limit.
            height = (100 < heightSize) ? 100 : heightSize;
        } else {
            height = 100;
        }
        setMeasuredDimension(width, height);
        // Centre the letters vertically in the height measured now.
        int min = this.getMeasuredHeight() / 2 - (this.letters == null ? 0 : this.letters.size() / 2) * this.itemHeight;
        this.startY = min;
    }

    public void setHeight(int height) {
        if (this.letters != null) {
            // This halves the whole column height, so odd counts differ from onMeasure. With the
            // same numbers, 300 - 352 / 2 = 124. The next onMeasure overwrites this value.
            this.startY = (height / 2) - ((this.itemHeight * this.letters.size()) / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is consumed even when there are no letters.
        if (letters == null) {
            return true;
        }
        // Example: startY 140 and itemHeight 32 map y = 200 to (200 - 140) / 32 = 1. Positions
        // outside the column clamp to the first or last row.
        int line = ((int) event.getY() - this.startY) / this.itemHeight;
        if (line >= letters.size()) {
            line = letters.size() - 1;
        } else if (line < 0) {
            line = 0;
        }
        // Only down and move events report, so a drag can report the same row many times, and
        // lifting the finger reports nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchListener != null) {
                touchListener.onLetterSelected(line);
            }
        }
        return true;
    }

    public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener l) {
        this.touchListener = l;
    }

    public interface OnTouchLetterChangedListener {
        public void onLetterSelected(int pos);
    }

    private int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

}
