/*
 * Reports a ScrollView's vertical offset to an OnScrollListener both while the finger is down and
 * during the fling after it lifts. Every touch event reports and records the current offset; on
 * ACTION_UP a 5 ms poll starts through the handler, which keeps reposting itself while the offset
 * still differs from lastScrollY and stops once two readings match.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

//监听ScrollView的滚动位置，包括手指抬起后的惯性滚动
public class IntegralScrollView extends ScrollView {

    /**
     * Offset from the latest report, shared by onTouchEvent and the handler to detect when
     * scrolling has stopped.
     */
    private int lastScrollY;

    public IntegralScrollView(Context context) {
        super(context);
    }

    public IntegralScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegralScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Created without a Looper, so it is bound to the thread that builds the view; each message
     * also reports the offset, so the final unchanged reading is delivered once more before
     * polling ends.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            int scrollY = IntegralScrollView.this.getScrollY();
            //此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(lastScrollY = this.getScrollY());
        }
        switch (ev.getAction()) {
            // 手指抬起后继续跟踪惯性滚动
        case MotionEvent.ACTION_UP:
            // 隔5毫秒给handler发送消息，检查滚动是否停止
            handler.sendMessageDelayed(handler.obtainMessage(), 5);
            break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

}
