/*
 * Shows a blank footer row, either the default footer layout or a given layout, with an optional
 * background color.
 */
package com.fn.b2b.main.classify.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fn.b2b.R;
import com.fn.b2b.utils.FnUtils;
import com.fn.lib.view.row.ExRowListView;

/**
 * Description : 空白底
 */
public class TooltipFooterRow extends ExRowListView {

    protected Context context;

    protected int bgColor = 0;

    /**
     * -1 selects item_tooltip_footer; any other value is inflated as a layout resource.
     */
    protected int layout = -1;

    public TooltipFooterRow(Context context) {
        this.context = context;
    }

    public TooltipFooterRow(Context context, int color) {
        this.context = context;
        bgColor = color;
    }

    public TooltipFooterRow(Context context, int color, int resId) {
        this.context = context;
        bgColor = color;
        layout = resId;
    }

    @Override
    public int getViewType() {
        // Returns 1, distinct from the other rows here.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout choice applies only on inflation; a recycled convertView is returned with
        // whatever layout it already has.
        if (null == convertView) {
            if (layout == -1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_tooltip_footer, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            }
        }

        try {
            // Color 0 is set when none was given, which clears an earlier row's background.
            if (bgColor != 0) {
                convertView.setBackgroundColor(bgColor);
            } else {
                convertView.setBackgroundColor(0);
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }

        return convertView;
    }
}
