/*
 * Draws a spacer strip whose height and background color come from a CustomPaddingModel, with
 * optional separator lines above and below. initView hides the widget for a null model and
 * otherwise sizes and colors the strip; errors are logged and swallowed.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.CustomPaddingModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.StringUtils;
import com.fn.lib.core.xutils.common.util.DensityUtil;

public class CustomPaddingView extends FrameLayout {

    private View upLineView;
    private View downLineView;
    private View paddingView;

    public CustomPaddingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_padding, this, true);
        upLineView = rootView.findViewById(R.id.upLineView);
        downLineView = rootView.findViewById(R.id.downLineView);
        paddingView = rootView.findViewById(R.id.paddingView);
    }

    public void initView(CustomPaddingModel customPaddingModel) {
        try {
            if (customPaddingModel != null) {
                setVisibility(View.VISIBLE);
                // Only a flag of exactly 1 shows a separator; every other value hides it.
                if (customPaddingModel.getSpacing_line_up() == 1) {
                    upLineView.setVisibility(View.VISIBLE);
                } else {
                    upLineView.setVisibility(View.GONE);
                }
                if (customPaddingModel.getSpacing_line_down() == 1) {
                    downLineView.setVisibility(View.VISIBLE);
                } else {
                    downLineView.setVisibility(View.GONE);
                }

                // Falls back to #eeeeee when the model's background is blank or Color.parseColor
                // rejects it.
                int color = Color.parseColor("#eeeeee");

                if(StringUtils.isNotBlank(customPaddingModel.getBgcolor())){
                    try{
                        color = Color.parseColor(customPaddingModel.getBgcolor());
                    }catch (Exception ex){}
                }

                // The configured height is halved before dp conversion. Any non-zero height keeps
                // at least one pixel even if the converted value rounds to 0, while a height of 0
                // collapses the strip.
                paddingView.getLayoutParams().height = Math.max(DensityUtil.dip2px(customPaddingModel.getHeight() / 2), customPaddingModel.getHeight() == 0 ? 0 : 1);
                paddingView.setBackgroundColor(color);
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            FnUtils.log(ex);
        }
    }
}
