/*
 * A vertical index bar. It draws each string of the list given to setLetters in one column of
 * fixed-height rows centered on the view's middle, and it maps touch positions back to a row.
 * onMeasure sizes the bar and recomputes startY, the top of the first row, from the list size.
 * onDraw and onTouchEvent both use startY and itemHeight, so drawing and hit testing share one row
 * grid. Down and move events report the clamped row index to the listener.
 */
package lib.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

@SuppressWarnings("ALL")
public class QuickIndexView extends View {

    private Paint textPaint;
    /**
     * Defaults in pixels: 12 dp text and 16 dp rows, rounded by dpToPx.
     */
    private final int defaultTextSize;
    private final int defaultItemHeight;
    private List<String> letters;
    /**
     * Top offset of the first row, set anew by every onMeasure and by setHeight.
     */
    private int startY;
    private int textSize;
    private int itemHeight;
    private int offsetX;
    private OnLetterChangedListener listener;

    public QuickIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultTextSize = dpToPx(getContext(), 12);
        defaultItemHeight = dpToPx(getContext(), 16);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Adds 0.5 before truncating so the result rounds: 16 dp at density 1.5 gives 24 px.
     */
    private int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.QuickIndexView, defStyleAttr, 0);
            textSize = a.getDimensionPixelSize(R.styleable.QuickIndexView_text_size, defaultTextSize);
            itemHeight = a.getDimensionPixelSize(R.styleable.QuickIndexView_item_height, defaultItemHeight);
            offsetX = a.getDimensionPixelSize(R.styleable.QuickIndexView_offset, 0);
            textPaint = new Paint();
            int textColor = a.getColor(R.styleable.QuickIndexView_text_color,
                    Color.parseColor("#0066cc"));
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters == null || letters.size() <= 0)
            return;
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            // Each letter is centered on the view width plus offsetX, with its baseline at the
            // bottom of its row: itemHeight 48 and startY 10 put row 0 at 58 and row 1 at 106.
            canvas.drawText(letter, getMeasuredWidth() / 2 + offsetX, itemHeight
                    + i * itemHeight + startY, textPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unbounded or at-most width prefers the text size plus 24 dp, and the height falls
        // back to 100 px unless the spec is exact.
        int textSummary = textSize + dpToPx(getContext(), 24);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = textSummary;
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = 100;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(100, heightSize);
            }
        }
        setMeasuredDimension(width, height);

        // letters.size() / 2 truncates: height 800, itemHeight 48 and five letters give 400 - 96 =
        // 304.
        int centeredStartY = getMeasuredHeight() / 2 - itemHeight * (letters == null ? 0 : letters.size() / 2);
        startY = centeredStartY;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters == null)
            return false;
        int y = (int) event.getY();
        // Gets the row from the offset below startY, then clamps it: y 400 with startY 304 gives
        // 96 / 48 = 2. A touch above or below the list picks the first or last row.
        int moveIndex = (y - startY) / itemHeight;
        if (moveIndex >= letters.size()) {
            moveIndex = letters.size() - 1;
        } else if (moveIndex < 0) {
            moveIndex = 0;
        }
        // Down and move report the row, repeating the same index while the finger stays in it; up
        // is not reported. Returning true keeps the move events coming.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (listener != null) {
                listener.onLetterSelected(moveIndex);
            }
        }
        return true;
    }

    /**
     * Unlike onMeasure, this multiplies before dividing, so five rows of 48 give 120 rather than
     * 96; the next onMeasure replaces this value.
     */
    public void setHeight(int viewHeight) {
        if (letters != null)
            this.startY = viewHeight / 2 - itemHeight * letters.size() / 2;
    }

    /**
     * 设置数据源
     *
     * @param letters 显示的字母列表
     */
    public void setLetters(List<String> letters) {
        this.letters = letters;
        // requestLayout makes onMeasure recompute startY for the new list size; the list is kept
        // by reference.
        requestLayout();
        invalidate();
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setOnTouchLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 字母改变监听器
     */
    public interface OnLetterChangedListener {
        /**
         * Receives the clamped row index into the list passed to setLetters.
         */
        void onLetterSelected(int index);
    }

}
