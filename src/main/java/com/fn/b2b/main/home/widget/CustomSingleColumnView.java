/*
 * Shows one full-width clickable image from a CustomSingleColumnModel, with optional separator
 * lines above and below. initView hides the widget unless both image dimensions are non-zero,
 * sizes the image to keep the given height-to-width proportion across the screen width, loads it
 * and installs a click handler. The handler reads the target URL, module name and picture name
 * stored in fields by the latest bind, passes them to MDUtil and redirects. Errors are logged and
 * swallowed.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.CustomSingleColumnModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.lib.core.xutils.x;

public class CustomSingleColumnView extends FrameLayout {

    private ImageView imageView;
    private View upLineView;
    private View downLineView;
    /**
     * Copied from the model on each bind; the click handler reads these fields when tapped, not
     * values captured at bind time.
     */
    private String targetUrl;
    private String modelName;
    private String picName;

    public CustomSingleColumnView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_single_column, this, true);
        upLineView = rootView.findViewById(R.id.upLineView);
        downLineView = rootView.findViewById(R.id.downLineView);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
    }

    public void initView(CustomSingleColumnModel customSingleColumnModel) {
        try {
            // Both dimensions must be non-zero, which keeps the division below from having a zero
            // width.
            if (customSingleColumnModel != null && customSingleColumnModel.getImg_height() != 0 && customSingleColumnModel.getImg_width() != 0) {
                setVisibility(View.VISIBLE);
                if (customSingleColumnModel.getSpacing_line_up() == 1) {
                    upLineView.setVisibility(View.VISIBLE);
                } else {
                    upLineView.setVisibility(View.GONE);
                }
                if (customSingleColumnModel.getSpacing_line_down() == 1) {
                    downLineView.setVisibility(View.VISIBLE);
                } else {
                    downLineView.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // The height is the screen width scaled by img_height / img_width, so the image
                // keeps the configured proportion at full screen width.
                layoutParams.height = (int) (x.app().getResources().getDisplayMetrics().widthPixels * (customSingleColumnModel.getImg_height() / customSingleColumnModel.getImg_width()));
                imageView.setLayoutParams(layoutParams);

                targetUrl = customSingleColumnModel.getTargetUrl();
                modelName = customSingleColumnModel.getModule_name();
                picName = customSingleColumnModel.getPic_name();

                GlideUtil.show(getContext(), customSingleColumnModel.getImgUrl(), imageView, R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);

                // A fresh listener replaces the previous one on each bind.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MDUtil.linkDesktopCustomSingleColumn(modelName, picName, targetUrl);
                        FnUriUtil.redirectUri(targetUrl);
                    }
                });
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            FnUtils.log(ex);
        }
    }
}
