package lib.component.loopView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text items: drag or fling it vertically, it settles on the item nearest its centre line
 * and tells the OnItemSelectedListener. The item shown at the centre is initPosition moved by
 * scrollOffset / (lineSpacingMultiplier * maxTextHeight) items. Scroll steps (InertiaScroller and
 * the settling) run on the main thread every 10 ms until cancelScroll; ScrollHandler redraws,
 * settles and reports the selection.
 */
public class LoopView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private static final int ITEMS_VISIBLE = 7;
    private static final long STEP_MILLIS = 10;

    final ScrollHandler handler;
    List<String> items = new ArrayList<>();
    boolean loop = false;
    int initPosition;
    int scrollOffset;
    int maxTextHeight;
    float lineSpacingMultiplier = 2.0F;

    private final GestureDetector gestureDetector;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private OnItemSelectedListener listener;
    private Runnable scroller;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff313131);
        outerPaint.setTextSize(textSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xffafafaf);
        dividerPaint.setColor(0xffd5d5d5);
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        // Text size stands in where the font reports no metrics (Robolectric's legacy graphics).
        maxTextHeight = (int) Math.ceil(Math.max(metrics.descent - metrics.ascent, textSize));
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        cancelScroll();
        this.items = items == null ? new ArrayList<String>() : items;
        if (initPosition >= this.items.size()) {
            initPosition = 0;
        }
        scrollOffset = 0;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        cancelScroll();
        initPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    public int getSelectedItem() {
        return positionOf(Math.round(scrollOffset / itemHeight()));
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    /** Item index `steps` items away from initPosition, wrapped when looping, else clamped. */
    private int positionOf(int steps) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        int position = initPosition + steps;
        return loop ? ((position % size) + size) % size : Math.max(0, Math.min(size - 1, position));
    }

    void startInertiaScroll(float velocityY) {
        schedule(new InertiaScroller(this, velocityY));
    }

    /** Moves scrollOffset onto the nearest item, a third of the way each step, then reports it. */
    void smoothScroll(ACTION action) {
        final int target = snapTarget();
        schedule(new Runnable() {
            @Override
            public void run() {
                int left = target - scrollOffset;
                if (Math.abs(left) <= 1) {
                    scrollOffset = target;
                    cancelScroll();
                    handler.sendEmptyMessage(3000);
                } else {
                    scrollOffset += left / 3 != 0 ? left / 3 : Integer.signum(left);
                }
                handler.sendEmptyMessage(1000);
            }
        });
    }

    private int snapTarget() {
        float height = itemHeight();
        return (int) (Math.round(scrollOffset / height) * height);
    }

    void notifySelection() {
        if (listener != null && !items.isEmpty()) {
            listener.onItemSelected(getSelectedItem());
        }
    }

    void cancelScroll() {
        if (scroller != null) {
            handler.removeCallbacks(scroller);
            scroller = null;
        }
    }

    private void schedule(final Runnable step) {
        cancelScroll();
        scroller = new Runnable() {
            @Override
            public void run() {
                step.run();
                if (scroller == this) {
                    handler.postDelayed(this, STEP_MILLIS);
                }
            }
        };
        handler.post(scroller);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float height = itemHeight();
        float centerY = getHeight() / 2F;
        float centerX = getWidth() / 2F;
        canvas.drawLine(0, centerY - height / 2, getWidth(), centerY - height / 2, dividerPaint);
        canvas.drawLine(0, centerY + height / 2, getWidth(), centerY + height / 2, dividerPaint);
        int first = (int) Math.floor(scrollOffset / height);
        float shift = scrollOffset - first * height;
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        for (int i = -ITEMS_VISIBLE / 2 - 1; i <= ITEMS_VISIBLE / 2 + 1; i++) {
            int position = initPosition + first + i;
            if (!loop && (position < 0 || position >= items.size())) {
                continue;
            }
            float y = centerY + i * height - shift;
            Paint paint = Math.abs(y - centerY) < height / 2 ? centerPaint : outerPaint;
            canvas.drawText(items.get(positionOf(first + i)), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelScroll();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                if (!loop) {
                    float height = itemHeight();
                    scrollOffset = (int) Math.max(-initPosition * height,
                            Math.min((items.size() - 1 - initPosition) * height, scrollOffset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll(ACTION.DAGGLE);
                break;
            default:
                break;
        }
        return true;
    }
}
