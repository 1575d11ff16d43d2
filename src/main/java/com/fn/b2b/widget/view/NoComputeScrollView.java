/*
 * Overrides the hook that ScrollView uses to work out how far a rectangle must scroll to come on
 * screen. Because that hook always returns zero here, the view does not move on its own to show a
 * child rectangle, and scrolling comes only from touch or explicit scroll calls.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 获得焦点的子view不再自动滚入可见区域，由页面自己计算滚动距离（scrollBy）
 */
public class NoComputeScrollView extends ScrollView {

    public NoComputeScrollView(Context context) {
        super(context);
    }

    public NoComputeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoComputeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Zero is returned whatever the rect, so callers of this hook compute no scroll distance.
        return 0;
    }
}
