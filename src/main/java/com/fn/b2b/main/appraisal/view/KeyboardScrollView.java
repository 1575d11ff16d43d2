/*
 * Detects the soft keyboard from size changes in onLayout. The largest bottom ever laid out is
 * kept as the baseline. A bottom more than offsetThreshold below it reports -3 (shown); after
 * that, a bottom back within the threshold reports -2 (hidden), and the first layout reports -1.
 * For example, with a baseline of 1800 and a threshold of 150 px, a bottom of 1000 gives 1150 <
 * 1800, so -3; returning to 1800 gives 1950 > 1800, so -2.
 */
package com.fn.b2b.main.appraisal.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import lib.core.utils.ConvertUtil;

/**
 * 带键盘弹起和收起监听的ScrollView
 * 软件盘状态的回调
 */
public class KeyboardScrollView extends NestedScrollView {

    /**
     * 默认为-1
     * 软键盘弹起时为-3
     * 软键盘收起时为-2
     */
    private int lastState = -1;
    //是否已记录初始的bottom值
    private boolean baselineRecorded;
    //记录键盘界面最大的bottom值
    private int keyboardBottom;
    private KeyboardChangeListener changeListener;
    //布局变化阈值 布局变化超出该阈值才确定为键盘弹起或收起
    private int offsetThreshold = 50;

    public KeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first call fixes the baseline and reports -1 without changing lastState. Later calls
     * keep the maximum, so the baseline never shrinks.
     */
    private void recordBottom(int bottom) {
        if (!baselineRecorded) {
            baselineRecorded = true;
            keyboardBottom = bottom;
            if (changeListener != null) {
                changeListener.onStateChanged(this, -1);
            }
        } else {
            keyboardBottom = Math.max(keyboardBottom, bottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        recordBottom(bottom);
        //当前底部
        int realBottom = bottom + offsetThreshold;
        //更新弹起键盘状态
        if (baselineRecorded && keyboardBottom > realBottom) {
            // The lastState guard makes -3 fire once per keyboard opening, even though layouts
            // repeat.
            if (lastState != -3) {
                lastState = -3;
                if (changeListener != null) {
                    changeListener.onStateChanged(this, -3);
                }
            }
        }

        //更新收起键盘状态
        if (baselineRecorded && lastState == -3 && keyboardBottom < realBottom) {
            lastState = -2;
            if (changeListener != null) {
                changeListener.onStateChanged(this, -2);
            }
        }
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.offsetThreshold = ConvertUtil.getInstance().dpToPxWithContext(this.getContext(), 50);
        this.changeListener = listener;
    }

    /**
     * 软件盘状态监听回调
     */
    public interface KeyboardChangeListener {
        /**
         * keyboardState
         * @param state 键盘状态 弹开为-3，缩回为-2，默认为-1
         */
        void onStateChanged(KeyboardScrollView scrollView, int state);
    }
}
