/*
 * Shows an empty-state row whose title, image size, height and background are set on each bind.
 * The image is sized from the parent's width, and the row's height is the parent's full height.
 */
package com.fn.b2b.main.classify.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.view.row.ExRowListView;

/**
 * Description : 空提示
 */
public class TooltipBlankRow extends ExRowListView {

    protected Context context;

    /**
     * 0 means no color was given; getView then applies color 0, which is fully transparent.
     */
    protected int bgColor = 0;

    private String message = "";

    public TooltipBlankRow(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public TooltipBlankRow(Context context, String message, int color) {
        this.context = context;
        this.message = message;
        bgColor = color;
    }

    @Override
    public int getViewType() {
        // Returns 0, distinct from the other rows here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tooltip_blank, parent, false);
            holder.blankTitle = (TextView) convertView.findViewById(R.id.blank_title);
            holder.blankImage = (ImageView) convertView.findViewById(R.id.blank_image);
            holder.blankLayout = (LinearLayout) convertView.findViewById(R.id.blank_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A blank message hides the title and clears its text so a recycled view shows none.
        if (StringUtils.isNotBlank(message)) {
            holder.blankTitle.setText(message);
            holder.blankTitle.setVisibility(View.VISIBLE);
        } else {
            holder.blankTitle.setText("");
            holder.blankTitle.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = holder.blankImage.getLayoutParams();
        // The image takes 70% of the parent's width and keeps a 288:52 ratio. For example, parent
        // 1000px gives width 700 and height 700*52/288 = 126.
        int width = (int) (parent.getMeasuredWidth() * 0.7);
        layoutParams.width = width;
        layoutParams.height = width * 52 / 288;

        ViewGroup.LayoutParams blankLayoutParams = holder.blankLayout.getLayoutParams();
        // The row takes the parent's full measured height.
        blankLayoutParams.height = parent.getMeasuredHeight();

        try {
            // Both branches set a color, so a recycled view loses any background from an earlier
            // row.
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

    public class ViewHolder {
        TextView blankTitle;
        ImageView blankImage;
        LinearLayout blankLayout;
    }

}
