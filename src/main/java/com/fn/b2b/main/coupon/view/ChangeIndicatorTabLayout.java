/*
 * A TabLayout that runs the normal measure pass and then gives every tab the same fixed width and
 * side margins, so tabs are evenly sized whatever their text.
 */
package com.fn.b2b.main.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import lib.core.utils.ConvertUtil;

public class ChangeIndicatorTabLayout extends TabLayout {


    public ChangeIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeIndicatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each tab gets 80dp of width plus 10dp of margin on both sides, so four tabs take 4 ×
        // 100dp = 400dp of strip.
        int scrollListPadding = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 10.0F);
        int scrollListWidth = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 80.0F);

        //拿到tabLayout的mTabStrip属性
        LinearLayout mTabStrip = (LinearLayout) getChildAt(0);

        // Any exception is printed and swallowed, so measuring still completes; tabs reached
        // before the failure keep their new parameters.
        try {

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                tabView.setPadding(0, 0, 0, 0);//设置内部文字上下左右的padding

                // New params replace whatever width the base layout gave the tab, and MATCH_PARENT
                // lets the tab fill the strip's height.
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(scrollListWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = scrollListPadding;
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = scrollListPadding;
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

}
