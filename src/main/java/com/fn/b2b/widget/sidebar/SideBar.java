/*
 * Draws a vertical column of index letters and turns a touch or drag along it into a letter
 * selection. dispatchTouchEvent maps the touch Y position to an index into indexLetters and hands
 * it to handleTouch. On a change to a valid index, updateIndex notifies the listener, shows the
 * letter in the optional overlay TextView, records selectedIndex and redraws. onDraw then paints
 * that letter bold in a highlight color. Release or cancel clears the selection, hides the overlay
 * and makes the background transparent.
 */
package com.fn.b2b.widget.sidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fn.b2b.base.R;

import lib.core.utils.ColorUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.DebugLog;
import lib.core.utils.StringUtils;

public class SideBar extends View {
    /**
     * Called only when the touched index changes to one inside the letter array; while it is null,
     * touches still move the highlight and the overlay.
     */
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    private String[] indexLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index of the highlighted letter, or -1 when nothing is touched; since release resets it to
     * -1, the first letter of the next gesture always counts as a change.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private Context context;

    private int color;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    /**
     * 将dp转换为px
     */
    private int dpToPx(float density) {
        // Rounds to the nearest pixel: 12 at density 2.75 gives 33 + 0.5, which truncates to 33.
        float densityNew = getResources().getDisplayMetrics().density;
        float densityP = densityNew * density;
        return (int) (densityP + 0.5f);
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The sbColor attribute replaces this default when the layout sets it.
        color = getResources().getColor(R.color.blue);//默认色
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SideBar); // 加载配置参数
        // 列表数据的文字颜色
        color = ta.getColor(R.styleable.SideBar_sbColor, getResources().getColor(R.color.blue));
        ta.recycle();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        final OnTouchingLetterChangedListener listener = SideBar.this.listener;
        // Height is split evenly among the letters. With height 520 and 26 letters, y = 260 gives
        // 13 ("N"), while y = 530 gives 26, which updateIndex rejects as out of range. A zero
        // height avoids the division and maps every touch to 0.
        final int c = getHeight()>0?(int) (y / getHeight() * indexLetters.length):0;
        handleTouch(action, oldChoose, listener, c);
        // Consuming every event keeps MOVE and UP events coming to this view for the whole
        // gesture.
        return true;
    }


    public String[] getIndexLetter() {
        return indexLetters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (StringUtils.isArrayEmpty(indexLetters)) {
            return;
        }
        try {
            int height = getHeight();// 获取控件的高度
            int width = getWidth();// 获取控件的宽度
            // Dividing by length + 1 leaves a spare slot. With height 540 and 26 letters each slot
            // is 20 px, and letter i sits on the baseline of slot i + 1.
            int singleHeight = height / (indexLetters.length + 1);// 计算每个字母的高度
            for (int i = 0; i < indexLetters.length; i++) {
                // 设置画笔的颜色，但是不能设置选择时候的颜色
                paint.setColor(color);
                paint.setAntiAlias(true);
                paint.setTextSize(dpToPx(12));
                // 改变选择时候的字体颜色
                if (i == selectedIndex) {
                    paint.setColor(ColorUtil.parseColorOrWhite("#3399ff"));
                    paint.setFakeBoldText(true);
                }
                // 计算每个字母的x，y坐标
                float xPos = width / 2.0f - paint.measureText(indexLetters[i]) / 2;
                // Adds half of 12 dp to the slot line so the text baseline sits lower, roughly
                // centering the 12 dp glyph on it.
                float yPos = singleHeight * (i + 1) + (ConvertUtil.getInstance().dpToPxWithContext(context,12f)/2.0f);
                // 在画布上画上每个字母
                canvas.drawText(indexLetters[i], xPos, yPos, paint);
                // Without the reset, the bold setting and highlight color of the selected letter
                // would carry over to the letters drawn after it; paint settings are re-applied at
                // the top of each pass.
                paint.reset();
            }
        } catch (Exception e) {
            // Drawing failures are logged and swallowed, so a bad letter array leaves the bar
            // partly drawn instead of crashing.
            DebugLog.logDebugWithTag("ERR_LOG:", Log.getStackTraceString(e));
        }
    }

    private void handleTouch(int action, int oldChoose, OnTouchingLetterChangedListener listener, int newChoose) {
        // On release or cancel, the highlight and overlay are cleared. Every other action shows
        // the bar background and updates the selection.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 改为透明背景
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            selectedIndex = -1;
            // Redraws with no letter highlighted.
            invalidate();
            TextView childView = this.textView;
            if (childView != null) {
                childView.setVisibility(INVISIBLE);
            }
        } else {
            setBackgroundResource(R.drawable.abc_sidebar_background);
            updateIndex(oldChoose, listener, newChoose);
        }
    }

    private void notifyLetter(OnTouchingLetterChangedListener listener, int newChoose) {
        if (listener != null) {
            listener.onTouchingLetter(indexLetters[newChoose]);
        }
    }

    private void updateIndex(int oldChoose, OnTouchingLetterChangedListener listener, int newChoose) {
        // A drag that stays on the same letter fires no repeated callback. The listener is
        // notified before selectedIndex is updated.
        if (oldChoose != newChoose) {
            // 防止越界
            if (newChoose >= 0 && newChoose < indexLetters.length) {
                // 滑动中进行回调
                notifyLetter(listener, newChoose);
                showLetterHint(newChoose);
                // 刷新布局
                selectedIndex = newChoose;
                invalidate();
            }
        }
    }

    private void showLetterHint(int newChoose) {
        TextView overlay = this.textView;
        if (overlay != null) {
            overlay.setText(indexLetters[newChoose]);
            overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为SideBar定义选中字母改变的回调接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetter(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The array is stored as passed. A new one takes effect at the next draw and the next touch.
     */
    public void setIndexLetter(String[] indexLetter) {
        this.indexLetters = indexLetter;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
