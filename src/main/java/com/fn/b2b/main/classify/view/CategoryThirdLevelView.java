/*
 * Renders a horizontally scrolling row of category labels, tracks which index is selected, and
 * reports label taps to an ItemClickListener. setData stores the mode and listener, then rebuilds
 * the whole row. Each label carries its category id as a view tag, which getSelectionId reads
 * back. setSelection recolors all labels and scrolls the chosen one toward the center.
 * MODE_CONVENIENT adds chip backgrounds, inner padding and different spacing, while other modes
 * show plain colored text.
 */
package com.fn.b2b.main.classify.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fn.b2b.R;
import com.fn.b2b.main.classify.bean.GoodsCatBean;

import java.util.List;

import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class CategoryThirdLevelView extends FrameLayout {

    public static final int MODE_NORMAL = 1;
    public static final int MODE_CONVENIENT = 2;

    private ItemClickListener listener;

    /**
     * Read by renderItems, createItemView and setSelection. Only MODE_CONVENIENT is tested, so any
     * other value gets the plain styling.
     */
    private int mode;

    private HorizontalScrollView scrollView;
    private LinearLayout container;

    /**
     * Starts at 0 and is not reset by setData, so a new list highlights the same index the old one
     * had.
     */
    private int selectedIndex;

    public CategoryThirdLevelView(Context context) {
        super(context);
    }

    public CategoryThirdLevelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryThirdLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The mode has to be stored before renderItems, because padding, margins and backgrounds are
     * chosen while each label is built.
     */
    public void setData(int mode, List<GoodsCatBean> items, ItemClickListener listener) {
        this.listener = listener;
        this.mode = mode;
        renderItems(items);
    }

    private void renderItems(List<GoodsCatBean> items) {
        int mBottom = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 3);
        int mLeft = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 5);
        int mTop = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 8);
        // Drops any earlier row, so each call replaces the labels instead of appending to them.
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_category_third_level, null);
        scrollView = view.findViewById(R.id.hsc_scroll);
        container = view.findViewById(R.id.ll_container);
        //noinspection AlibabaUndefineMagicConstant
        if (mode == MODE_CONVENIENT) {
            container.setPadding(mLeft, mTop, mLeft, mBottom);
        } else {
            container.setPadding(0, mTop, 0, mBottom);
        }
        addView(view);
        // For a null or empty list the row is still inflated with padding but left without labels,
        // so getSelectionId then returns null.
        if (StringUtils.isEmpty(items)) {
            return;
        }
        for (int index = 0; index < items.size(); index++) {
            container.addView(createItemView(index, items));
        }
    }

    private TextView createItemView(final int index, final List<GoodsCatBean> items) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        // The id is kept on the view so getSelectionId can recover it without holding the list.
        textView.setTag(items.get(index).getCate_id());
        textView.setText(StringUtils.nullToEmpty(items.get(index).getCate_name()));
        //noinspection AlibabaUndefineMagicConstant
        if (mode == MODE_CONVENIENT) {
            int sidePadding = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 12);
            textView.setPadding(sidePadding, 0, sidePadding, 0);
        }
        if (selectedIndex == index) {
            textView.setTextColor(getContext().getResources().getColor(R.color.main_color));
            //noinspection AlibabaUndefineMagicConstant
            if (mode == MODE_CONVENIENT) {
                textView.setBackgroundResource(R.drawable.bg_convenient_third_check);
            }
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            //noinspection AlibabaUndefineMagicConstant
            if (mode == MODE_CONVENIENT) {
                textView.setBackgroundResource(R.drawable.bg_convenient_third_uncheck);
            }
        }
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int sideSmall = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 15);
        int sideLarge = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 16);
        // Convenient mode puts a 15dp gap only to the right of each chip. Normal mode puts 16dp on
        // both sides, which makes the gap between neighbouring labels 32dp.
        layoutParam.setMargins(mode == MODE_CONVENIENT ? 0 : sideLarge, 0, mode == MODE_CONVENIENT ? sideSmall : sideLarge, 0);
        textView.setLayoutParams(layoutParam);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights before calling the listener, so getSelectionId already returns the
                // tapped item's id inside the callback.
                setSelection(index);
                if (listener != null) {
                    listener.onClick(index, items.get(index));
                }
            }
        });
        return textView;
    }


    /**
     * Returns null when nothing has been rendered or when the stored index lies past the current
     * labels.
     */
    public String getSelectionId() {
        if (StringUtils.isEmpty(container)) {
            return null;
        }
        if (selectedIndex < container.getChildCount()) {
            // The tag set in createItemView is cast straight to String here.
            return (String) ((TextView) container.getChildAt(selectedIndex)).getTag();
        }
        return null;
    }

    public void setSelection(int index) {
        // Out-of-range or negative indexes, and calls made before any render, are ignored and
        // leave the old selection in place.
        if (container == null || index >= container.getChildCount() || index < 0) {
            return;
        }
        selectedIndex = index;
        // Every label is restyled, not just the old and new ones, so exactly one label ends up
        // highlighted.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView childView = (TextView) container.getChildAt(i);
            if (selectedIndex == i) {
                childView.setTextColor(getContext().getResources().getColor(R.color.main_color));
                //noinspection AlibabaUndefineMagicConstant
                if (mode == MODE_CONVENIENT) {
                    childView.setBackgroundResource(R.drawable.bg_convenient_third_check);
                }
                scrollToView(childView);
            } else {
                childView.setTextColor(getContext().getResources().getColor(R.color.color_666666));
                //noinspection AlibabaUndefineMagicConstant
                if (mode == MODE_CONVENIENT) {
                    childView.setBackgroundResource(R.drawable.bg_convenient_third_uncheck);
                }
            }
        }
    }

    // Scrolls so that the given item sits in the middle of the visible area
    private void scrollToView(View view) {
        // Uses measured and laid-out positions, so the result only makes sense after layout has
        // run. Take a 360px-wide scroll area and an item at left 400 with width 80: halfWidth is
        // 180, so it scrolls to 400 + 40 - 180 = 260. An item whose left edge is under 180 makes
        // it scroll back to 0.
        int scrollWidth = scrollView.getMeasuredWidth();
        int left = view.getLeft();
        int halfWidth = scrollWidth / 2;
        if (left < halfWidth) {
            scrollView.smoothScrollTo(0, 0);
        } else {
            scrollView.smoothScrollTo(left + view.getMeasuredWidth() / 2 - halfWidth, 0);
        }
    }

    public interface ItemClickListener {

        void onClick(int index, GoodsCatBean bean);
    }

}
