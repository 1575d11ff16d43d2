/*
 * Home-page block of two side-by-side image tiles, each a CustomImageView. The constructor gives
 * both tiles a height equal to two thirds of half the screen width. initView needs a model with at
 * least two blocks and binds only the first two, hiding itself otherwise. Before binding, each
 * tile gets the shared page column, module name and its position, which the tile's click tracking
 * reads when tapped. Binding errors are logged.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.CustomDoubleColumnModel;
import com.fn.b2b.model.desktop.CustomTitleImageModel;
import com.fn.b2b.utils.FnUtils;
import com.fn.lib.core.xutils.x;

public class CustomDoubleColumnView extends FrameLayout {
    private CustomImageView customImageView1;
    private CustomImageView customImageView2;
    private View upLineView;
    private View downLineView;

    /**
     * Height-to-width ratio of each tile, whose width is taken as half the screen.
     */
    float rate = 2 / 3f;


    public CustomDoubleColumnView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_double_column, this, false);
        upLineView = layout.findViewById(R.id.upLineView);
        downLineView = layout.findViewById(R.id.downLineView);
        customImageView1 = (CustomImageView) layout.findViewById(R.id.customImageView1);
        customImageView2 = (CustomImageView) layout.findViewById(R.id.customImageView2);

        // widthPixels / 2 is integer division before the multiply. For example, 1080 gives 540 ×
        // 2/3 = 360 px, and 1081 also gives 540, so 360 px.
        int imageHeight = (int) (x.app().getResources().getDisplayMetrics().widthPixels / 2 * rate);

        // The casts assume both tiles sit in a LinearLayout in the inflated layout.
        LinearLayout.LayoutParams imageLP1 = (LinearLayout.LayoutParams) customImageView1.getLayoutParams();

        imageLP1.height = imageHeight;
        customImageView1.setLayoutParams(imageLP1);

        LinearLayout.LayoutParams imageLP2 = (LinearLayout.LayoutParams) customImageView2.getLayoutParams();

        imageLP2.height = imageHeight;
        customImageView2.setLayoutParams(imageLP2);

        addView(layout);

    }

    public void initView(CustomDoubleColumnModel model) {
        try {
            // Fewer than two blocks, or a null list, hides the whole block; blocks beyond the
            // second are ignored.
            if (model != null && model.getBlock() != null && model.getBlock().size() >= 2) {
                setVisibility(VISIBLE);
                if (model.getSpacing_line_up() == 1) {
                    upLineView.setVisibility(VISIBLE);
                } else {
                    upLineView.setVisibility(GONE);
                }

                if (model.getSpacing_line_down() == 1) {
                    downLineView.setVisibility(VISIBLE);
                } else {
                    downLineView.setVisibility(GONE);

                }

                // The tiles read these values only when tapped, so they must be set before the
                // user can tap; setting them here, before binding, covers that.
                customImageView1.setPageCol("109004");
                customImageView2.setPageCol("109004");

                customImageView1.setModelName(model.getModule_name());
                customImageView2.setModelName(model.getModule_name());

                // Positions are passed as the strings "1" and "2" and are used only by the tiles'
                // click tracking.
                customImageView1.setIndex("1");
                customImageView2.setIndex("2");

                // A block that is not a CustomTitleImageModel throws ClassCastException, which is
                // caught and logged, leaving the block visible but partly bound.
                customImageView1.initView((CustomTitleImageModel) model.getBlock().get(0));
                customImageView2.initView((CustomTitleImageModel) model.getBlock().get(1));


            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }
}
