/*
 * Renders a row of clickable brand images from a CustomMultipleColumnModel, with optional
 * separator lines above and below. init inflates the layout once; each initView call clears the
 * row and adds one item view per non-null list entry through renderBrand. Each item's click passes
 * its 1-based position, module name, picture name and target URL to MDUtil, then redirects to that
 * URL. Binding errors are logged and swallowed.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.CustomMultipleColumnModel;
import com.fn.b2b.model.desktop.DesktopImageModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;

public class CustomMultipleColumnView extends FrameLayout {

    private LinearLayout brandLayout;
    private View upLineView;
    private View downLineView;

    public CustomMultipleColumnView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout is attached explicitly with addView at the end
        // of init.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_multiple_column, null);

        upLineView = rootView.findViewById(R.id.upLineView);
        downLineView = rootView.findViewById(R.id.downLineView);
        brandLayout = (LinearLayout) rootView.findViewById(R.id.brandLayout);

        addView(rootView);
    }

    public void initView(CustomMultipleColumnModel multipleColumnModel) {
        try {
            // Cleared before the null checks so a rebind, or a bind that hides the widget, never
            // keeps items from an earlier model.
            brandLayout.removeAllViews();
            // An empty but non-null list still shows the widget, with its separators and no
            // images.
            if (multipleColumnModel != null && multipleColumnModel.getList() != null) {
                setVisibility(View.VISIBLE);
                if (multipleColumnModel.getSpacing_line_up() == 1) {
                    upLineView.setVisibility(View.VISIBLE);
                } else {
                    upLineView.setVisibility(View.GONE);
                }
                if (multipleColumnModel.getSpacing_line_down() == 1) {
                    downLineView.setVisibility(View.VISIBLE);
                } else {
                    downLineView.setVisibility(View.GONE);
                }

                // Positions count only non-null entries, starting at 1: for a list [a, null, b], a
                // gets 1 and b gets 2.
                int index = 1;
                for (DesktopImageModel desktopImageModel : multipleColumnModel.getList()) {
                    if (desktopImageModel != null) {
                        brandLayout.addView(renderBrand(index++, desktopImageModel, multipleColumnModel.getModule_name()));
                    }
                }
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            FnUtils.log(ex);
        }
    }

    /**
     * Index and names are captured as finals so each image's click handler reports its own values.
     */
    private ViewGroup renderBrand(final int index, final DesktopImageModel model,final String modelName) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_mutiple_column_item, null);
        ImageView brandImageView = (ImageView) rootView.findViewById(R.id.brandImageView);
        GlideUtil.show(getContext(), model.getImgUrl(), brandImageView, R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);
        brandImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MDUtil.linkDesktopCustomMultipleColumn(index, modelName, model.getPic_name(), model.getTargetUrl());
                FnUriUtil.redirectUri(model.getTargetUrl());
            }
        });

        return rootView;
    }
}
