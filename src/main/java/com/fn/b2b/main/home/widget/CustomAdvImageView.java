/*
 * Full-width advertisement image block for the home page. The constructor inflates the layout and
 * fixes the image height from the screen width and a height-to-width ratio. initView binds a
 * DesktopAdvImageModel: it sets the divider lines, sets margins that depend on whether this is the
 * last block, loads the image and wires a tap that tracks the click and follows the target link. A
 * null model hides the block, and binding errors are logged.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.DesktopAdvImageModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.lib.core.xutils.common.util.DensityUtil;
import com.fn.lib.core.xutils.x;

public class CustomAdvImageView extends FrameLayout {


    private ImageView advImageView;
    private View upLineView;
    private View downLineView;
    // 图片高宽比
    float rate = 0.22535211f;
    private String targetUrl;
    private String modelName;
    private String picName;

    public CustomAdvImageView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {

        //全宽广告图
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_adv_image, this, false);
        upLineView = layout.findViewById(R.id.upLineView);
        downLineView = layout.findViewById(R.id.downLineView);
        advImageView = (ImageView) layout.findViewById(R.id.advImageView);
        ViewGroup.LayoutParams advImageViewLP = advImageView.getLayoutParams();
        // Subtracts the 10 dp left and right margins that initView later applies, so the ratio
        // holds for the visible image width.
        int imageHeight = (int) ((x.app().getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(10 + 10)) * rate);
        advImageViewLP.height = imageHeight;
        advImageView.setLayoutParams(advImageViewLP);

        addView(layout);

    }

    public void initView(DesktopAdvImageModel model, boolean isLast) {
        try {
            if (model != null) {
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
                modelName = model.getModule_name();
                targetUrl = model.getTargetUrl();
                picName = model.getPic_name();
                // The cast requires the image's parent in the layout to be a LinearLayout;
                // otherwise the exception is caught and logged below.
                LinearLayout.LayoutParams imageLP = (LinearLayout.LayoutParams) advImageView.getLayoutParams();

                // The last block gets no bottom margin; every other block gets 10 dp on all four
                // sides.
                if (isLast) {
                    imageLP.setMargins(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), 0);
                } else {
                    imageLP.setMargins(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));

                }
                advImageView.setLayoutParams(imageLP);


                GlideUtil.show(getContext(), model.getImgUrl(), advImageView,R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);


                advImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the fields at tap time, so the latest bound model decides the
                        // link.
                        MDUtil.linkDesktopCustomAdvImage(modelName, picName, targetUrl);
                        FnUriUtil.redirectUri(targetUrl);
                    }
                });
            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            FnUtils.log(e);
        }
    }
}
