/*
 * Shows a section title flanked by two colored side lines, with optional top and bottom spacing
 * lines, driven by a CustomTitleModel. The constructor inflates the layout and dims both side
 * lines. initView hides the view for a null model; otherwise it applies the line flags, one shared
 * color and the trimmed name.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.CustomTitleModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.StringUtils;

public class CustomTitleView extends FrameLayout {

    private View upLineView;
    private View downLineView;

    private TextView titleView;
    private View leftLine;
    private View rightLine;

    public CustomTitleView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        ViewGroup widget = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_title, this, true);
        upLineView = widget.findViewById(R.id.upLineView);
        downLineView = widget.findViewById(R.id.downLineView);
        leftLine = widget.findViewById(R.id.leftLine);
        rightLine = widget.findViewById(R.id.rightLine);
        // Alpha is set once here and is not touched by initView, so any color initView gives the
        // side lines draws at 40% opacity.
        leftLine.setAlpha(0.4f);
        rightLine.setAlpha(0.4f);
        titleView = (TextView) widget.findViewById(R.id.titleView);
    }

    public void initView(CustomTitleModel customTitleModel) {
        try {
            if (customTitleModel != null) {
                this.setVisibility(VISIBLE);
            }else{
                this.setVisibility(GONE);
                return;
            }

            // Only 1 shows a spacing line; any other value, including 0, hides it.
            if(customTitleModel.getSpacing_line_up() == 1){
                upLineView.setVisibility(VISIBLE);
            } else {
                upLineView.setVisibility(GONE);
            }
            if(customTitleModel.getSpacing_line_down() == 1){
                downLineView.setVisibility(VISIBLE);
            } else {
                downLineView.setVisibility(GONE);
            }

            // The same string is parsed for all three views. An invalid value therefore throws on
            // the first parse, and the lines and text all keep their previous colors.
            if (StringUtils.isNotBlank(customTitleModel.getColor())) {
                try{
                    leftLine.setBackgroundColor(Color.parseColor(customTitleModel.getColor()));
                    rightLine.setBackgroundColor(Color.parseColor(customTitleModel.getColor()));
                    titleView.setTextColor(Color.parseColor(customTitleModel.getColor()));
                } catch (Exception ignored) {

                }
            }

            // The text is set outside the inner color try, so a bad color still lets the title
            // appear.
            titleView.setText(StringUtils.trim(customTitleModel.getName()));
        } catch (Exception e) {
            // Failures are only logged; the view keeps whatever state was reached before the
            // exception.
            FnUtils.log(e);
        }
    }

}
