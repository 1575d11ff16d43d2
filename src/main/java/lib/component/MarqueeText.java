/*
 * A TextView that, while the marquee flag is on, reports itself focused and ignores focus loss, so
 * its single-line MARQUEE text keeps scrolling without real focus; setMarqueeEnable switches these
 * settings both ways.
 */
package lib.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 将文字设置成:水平滚动、单行显示。<br>
 * 设定字幕启动状态：setMarqueeEnable(true/false);
 */
@SuppressWarnings("ALL")
public class MarqueeText extends AppCompatTextView {

    /**
     * Off by default, so until setMarqueeEnable(true) the view behaves as a plain TextView.
     */
    private boolean marqueeEnabled;

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // TextView runs its marquee while it counts as focused, so forcing true here keeps the
        // text scrolling.
        return marqueeEnabled || super.isFocused();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // When the flag is on, focus losses are dropped and only gains reach TextView, so the
        // marquee is not stopped.
        if (!marqueeEnabled) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            return;
        }
        // 当设计为true的时候该View总是获得焦点，只在为false的时候恢复原状。减少事件的调用。
        if (focused) super.onFocusChanged(true, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!marqueeEnabled) {
            super.onWindowFocusChanged(hasWindowFocus);
            return;
        }
        // 不必用实际的state，设计为true的时候该View总是获得焦点
        if (hasWindowFocus) super.onWindowFocusChanged(true);
    }

    /**
     * 设置滚动有效性。
     */
    public void setMarqueeEnable(boolean marqueeEnable) {
        this.marqueeEnabled = marqueeEnable;
        if (marqueeEnable) {
            setSingleLine();//设成单行的
            setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯循环滚动
            setFocusable(true);
            setMarqueeRepeatLimit(-1);//字幕将无限滚动
            setFocusableInTouchMode(true);
        } else {
            // Turning the marquee off restores wrapping and the end ellipsis, and isFocused then
            // reflects real focus.
            setSingleLine(false);
            setEllipsize(TextUtils.TruncateAt.END);
            setFocusable(false);
            setMarqueeRepeatLimit(3); //字幕滚动3次
            setFocusableInTouchMode(false);
        }
    }


}
