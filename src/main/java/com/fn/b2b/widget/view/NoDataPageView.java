/*
 * Shows a fixed empty-page layout whose message comes from the pageText attribute on the
 * NoDataPageView styleable. Both constructors run the same setup.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fn.b2b.common.R;

public class NoDataPageView extends FrameLayout {
    public NoDataPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoDataPageView);
        String pageText = typedArray.getString(R.styleable.NoDataPageView_pageText);
        // Recycled as soon as the text is read, before inflation.
        typedArray.recycle();

        // Inflated without attaching, then added explicitly as this frame's only child.
        LinearLayout customLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_no_data_page, this, false);
        TextView textView = customLayout.findViewById(R.id.tv_no_data_page_text);
        // A missing attribute gives a null string, which leaves the text empty.
        textView.setText(pageText);
        addView(customLayout);
    }

    public NoDataPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }



}
