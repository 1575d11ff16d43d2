/*
 * Variant of LeftTabNavigationView that draws its tabs as a vertical list of rows inflated from
 * widget_left_merchant_type_item. initView rebuilds everything from the inherited items,
 * currentIndex and clickListener. Each row carries its item as a tag and shares the one click
 * listener. The row at currentIndex gets the active background with a red bar and red title, and
 * the others get a grey style.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.widget.model.LeftTabNavigationItem;

public class LeftTabMerchantTypeView extends LeftTabNavigationView {
    public LeftTabMerchantTypeView(Context context) {
        super(context);
    }

    public LeftTabMerchantTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftTabMerchantTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Removing old children lets repeated calls replace the previous rows instead of stacking
        // a second container.
        removeAllViews();
        LinearLayout container = new LinearLayout(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);

        for (int i = 0; i < items.size(); i++) {
            LeftTabNavigationItem item = items.get(i);
            ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_left_merchant_type_item, container, false);
            // The tag carries the item so the shared listener can read it from the clicked view.
            layout.setTag(item);
            layout.setOnClickListener(clickListener);
            FrameLayout layoutView = (FrameLayout) layout.findViewById(R.id.layoutView);
            View leftView = layout.findViewById(R.id.leftView);
            TextView textView = (TextView) layout.findViewById(R.id.titleView);
            textView.setText(item.getTitle());
            // Only the row whose index equals currentIndex is styled active; if currentIndex lies
            // outside 0..items.size()-1, every row gets the inactive style.
            if (i == currentIndex) {
                layoutView.setBackgroundResource(R.drawable.abc_left_navigation_item_active);
                leftView.setBackgroundColor(Color.parseColor("#d7063b"));
                textView.setTextColor(Color.parseColor("#d7063b"));
            } else {
                layoutView.setBackgroundResource(R.drawable.abc_left_navigation_item_noactive);
                leftView.setBackgroundColor(Color.parseColor("#F4F4F4"));
                textView.setTextColor(getResources().getColor(R.color.medium_grey));
            }
            // Each row is recorded in the inherited layoutList as it is added to the container.
            layoutList.add(layout);
            container.addView(layout);
        }
    }
}
