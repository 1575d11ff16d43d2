/*
 * A ListView that measures itself tall enough to show every row, so a scrolling parent can host
 * it.
 */
package com.fn.b2b.main.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets ListView add up all row heights. The value is
        // shifted by 2 because the top two bits of a measure spec hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
