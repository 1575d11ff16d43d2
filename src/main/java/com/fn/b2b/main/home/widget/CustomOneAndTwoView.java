/*
 * Lays out three CustomImageView tiles from a CustomOneAndTwoModel, with optional separator lines.
 * init fixes the first tile's height from half the screen width times the rate factor. initView
 * gives each tile the same page column and module name, a position string from 1 to 3, and the
 * block at the matching index. Models with fewer than three blocks hide the widget, and binding
 * errors are logged.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.CustomOneAndTwoModel;
import com.fn.b2b.model.desktop.CustomTitleImageModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.lib.core.xutils.x;

public class CustomOneAndTwoView extends FrameLayout {

    float rate = 1.2266667f; //图片宽高比
    private CustomImageView customImageView1;
    private CustomImageView customImageView2;
    private CustomImageView customImageView3;

    private View upLineView;
    private View downLineView;

    public CustomOneAndTwoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as root with attachToRoot false applies the layout's own layout params,
        // while the explicit addView below does the attaching.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_one_and_two, this, false);

        upLineView = rootView.findViewById(R.id.upLineView);
        downLineView = rootView.findViewById(R.id.downLineView);
        customImageView1 = (CustomImageView) rootView.findViewById(R.id.customImageView1);
        customImageView2 = (CustomImageView) rootView.findViewById(R.id.customImageView2);
        customImageView3 = (CustomImageView) rootView.findViewById(R.id.customImageView3);
        ViewGroup.LayoutParams layoutParams = customImageView1.getLayoutParams();
        // widthPixels is an int, so it is halved with integer division before scaling: a
        // 1080-pixel screen gives 540 * 1.2266667 = 662.4, truncated to 662.
        layoutParams.height = (int) (x.app().getResources().getDisplayMetrics().widthPixels / 2 * rate);
        customImageView1.setLayoutParams(layoutParams);

        addView(rootView);
    }

    public void initView(CustomOneAndTwoModel model) {
        try {
            // Blocks beyond the third are ignored.
            if (model != null && model.getBlock() != null && model.getBlock().size() >= 3) {
                setVisibility(VISIBLE);
                if (model.getSpacing_line_up() == 1) {
                    upLineView.setVisibility(View.VISIBLE);
                } else {
                    upLineView.setVisibility(View.GONE);
                }
                if (model.getSpacing_line_down() == 1) {
                    downLineView.setVisibility(View.VISIBLE);
                } else {
                    downLineView.setVisibility(View.GONE);
                }
                customImageView1.setPageCol("109005");
                customImageView2.setPageCol("109005");
                customImageView3.setPageCol("109005");
                customImageView1.setModelName(model.getModule_name());
                customImageView2.setModelName(model.getModule_name());
                customImageView3.setModelName(model.getModule_name());
                customImageView1.setIndex("1");
                customImageView2.setIndex("2");
                customImageView3.setIndex("3");
                // Each block is cast to CustomTitleImageModel; a block of another type throws
                // here, and the catch below logs it after the earlier tiles are already bound.
                customImageView1.initView((CustomTitleImageModel) model.getBlock().get(0));
                customImageView2.initView((CustomTitleImageModel) model.getBlock().get(1));
                customImageView3.initView((CustomTitleImageModel) model.getBlock().get(2));
            } else {
                setVisibility(GONE);
            }
        } catch (Exception ex) {
            FnUtils.log(ex);
        }
    }
}
