/*
 * A custom view that tracks a single pressed key rectangle across one touch gesture and requests a
 * redraw whenever a press starts, slides off its key, ends or is cancelled. init prepares the
 * shared text paint, with size given in dp and centered alignment. It also prepares white and gray
 * color drawables and a baseline offset derived from the font metrics. Measuring takes the whole
 * offered width and asks computeHeight for the height. The text setters act on whichever paint
 * object is current.
 */
package lib.component.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FnKeyboardView extends View
{
    /**
     * Key under the finger since ACTION_DOWN, or null when nothing is pressed; move-out, up and
     * cancel all reset it to null.
     */
    private Keyboard2.KeyBounds pressedKey;
    private Paint               textPaint;
    /**
     * Offset from a vertical center to the text baseline, computed once in init; setTextSize and
     * setTextPaint do not recompute it.
     */
    private float               textBaseline;
    private Drawable            keyDrawable;
    private Drawable            pressedDrawable;
    /**
     * Kept so setTextSize can convert dp to pixels after construction.
     */
    private Context             context;

    public FnKeyboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public FnKeyboardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int computeHeight(int parentWidth)
    {
        return 0;
    }

    /**
     * Multiplies by display density and adds 0.5 before truncating, so non-negative values round
     * to nearest: 22 dp at density 2.75 gives 60.5 + 0.5 = 61.
     */
    private static int dpToPx(Context context, float dipValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dipValue * scale + 0.5f);
    }

    private void init(Context context)
    {
        this.context = context;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(context, 22));

        keyDrawable = new ColorDrawable(Color.WHITE);
        pressedDrawable = new ColorDrawable(Color.GRAY);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight         = fontMetrics.bottom - fontMetrics.top;
        // top is negative and bottom positive, so with top -40 and bottom 10 this gives 50 / 2 -
        // 10 = 15; a baseline 15 below a center puts the glyph box from center-25 to center+25.
        float offY                    = fontTotalHeight / 2 - fontMetrics.bottom;
        textBaseline = offY;
    }

    private Keyboard2.KeyBounds findKeyAt(float x, float y)
    {
        return null;
    }

    public Keyboard2 getKeyboard()
    {
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the width spec is read; the height spec is ignored and the height comes entirely
        // from computeHeight.
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(viewWidth, computeHeight(viewWidth));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float x      = event.getX(), y = event.getY();
        int   action = event.getAction();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A null result means no key under the finger, and then no redraw is requested.
                pressedKey = findKeyAt(x, y);
                if (pressedKey != null)
                {
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_MOVE:
            {
                // release the key once the finger leaves its bounds
                if (pressedKey != null && (x <= pressedKey.left || x >= pressedKey.right || y <= pressedKey.top || y >= pressedKey.bottom))
                {
                    // Edges count as outside, so x equal to left or right, or y equal to top or
                    // bottom, drops the press.
                    pressedKey = null;
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                if (pressedKey != null)
                {
                    if (x > pressedKey.left && x < pressedKey.right && y > pressedKey.top) // 落点在按键内
                    {
                        if (y < pressedKey.bottom)
                        {
                        }
                        else if (y >= pressedKey.bottom)
                        {

                        }
                    }

                    // The press is cleared and a redraw requested whether or not the release
                    // landed inside the key.
                    pressedKey = null;
                    invalidate();
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            {
                pressedKey = null;
                invalidate();
            }
            break;
        }

        // Every event is reported as consumed, so the view keeps receiving the rest of a gesture
        // that began on it.
        return true;
    }

    /**
     * requestLayout makes onMeasure run again and recompute the height through computeHeight.
     */
    public void setKeyboard(Keyboard2 keyboard2)
    {
        this.requestLayout();
        this.invalidate();
    }

    public void setTextColor(int color)
    {
        textPaint.setColor(color);
    }

    /**
     * Later setTextColor and setTextSize calls modify this passed-in object.
     */
    public void setTextPaint(Paint textPaint)
    {
        this.textPaint = textPaint;
    }

    public void setTextSize(float size)
    {
        // Negative sizes are ignored; zero is accepted. The value is in dp, so 16 at density 2
        // becomes 32 px.
        if (size < 0)
        {
            return;
        }

        textPaint.setTextSize(dpToPx(context, size));
    }
}
