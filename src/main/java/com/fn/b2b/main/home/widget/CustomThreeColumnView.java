/*
 * Shows a row of three clickable images from a CustomThreeColumnModel, and hides itself when the
 * model has fewer than three entries. The constructor inflates the layout and caches the child
 * views. initView then binds data: it sets the spacing lines, loads the images through GlideUtil
 * and attaches click handlers. Each click reports the column index, module name, picture name and
 * target URL through MDUtil, then hands the URL to FnUriUtil. The background color is applied
 * last, in its own try, so a bad color string does not undo the rest of the binding.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.CustomThreeColumnModel;
import com.fn.b2b.model.desktop.DesktopImageModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.FnUtils;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;

import java.util.List;

public class CustomThreeColumnView extends FrameLayout {

    private ImageView customImage1;
    private ImageView customImage2;
    private ImageView customImage3;

    private ViewGroup customLayout;

    /**
     * These are reassigned on every initView call, and the click listeners read them at click
     * time. The picture name comes from the list captured at bind time. Listeners are replaced on
     * each bind, so the two stay in step.
     */
    private String targetUrl1;
    private String targetUrl2;
    private String targetUrl3;
    //模块名称
    private String modelName;

    private View upLineView;
    private View downLineView;

    public CustomThreeColumnView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ViewGroup widget = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.widget_custom_three_column, this, true);
        upLineView = widget.findViewById(R.id.upLineView);
        downLineView = widget.findViewById(R.id.downLineView);
        customLayout = (ViewGroup) widget.findViewById(R.id.customLayout);
        customImage1 = (ImageView) widget.findViewById(R.id.customImage1);
        customImage2 = (ImageView) widget.findViewById(R.id.customImage2);
        customImage3 = (ImageView) widget.findViewById(R.id.customImage3);
    }

    public void initView(final CustomThreeColumnModel model) {
        try {
            // A list with fewer than three entries hides the whole view. Entries past the third
            // are ignored.
            if (model == null || model.getList() == null || model.getList().size() < 3) {
                this.setVisibility(GONE);
                return;
            } else {
                this.setVisibility(VISIBLE);
            }

            // Only the value 1 shows the top line; 0 or any other value hides it. The bottom line
            // below follows the same rule.
            if(model.getSpacing_line_up() == 1){
                upLineView.setVisibility(VISIBLE);
            }else{
                upLineView.setVisibility(GONE);
            }
            if(model.getSpacing_line_down() == 1){
                downLineView.setVisibility(VISIBLE);
            }else{
                downLineView.setVisibility(GONE);
            }

            modelName = model.getModule_name();

            final List<DesktopImageModel> modelList = model.getList();
            targetUrl1 = modelList.get(0).getTargetUrl();
            targetUrl2 = modelList.get(1).getTargetUrl();
            targetUrl3 = modelList.get(2).getTargetUrl();

            // List entries map in order: index 0 goes to customImage1, 1 to customImage2, 2 to
            // customImage3. Each call requests FIT_XY scaling, which stretches to the slot bounds,
            // and passes logo_gray_2 as the drawable argument.
            GlideUtil.show(getContext(), modelList.get(0).getImgUrl(), customImage1, R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);
            GlideUtil.show(getContext(), modelList.get(1).getImgUrl(), customImage2, R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);
            GlideUtil.show(getContext(), modelList.get(2).getImgUrl(), customImage3, R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);

            customImage1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking fires before navigation. The column is reported as a 1-based string
                    // ("1") while the list index is 0-based (0).
                    MDUtil.linkDesktopCustomThreeColumn("1",modelName, modelList.get(0).getPic_name(),targetUrl1);
                    FnUriUtil.redirectUri(targetUrl1);
                }
            });

            customImage2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MDUtil.linkDesktopCustomThreeColumn("2",modelName, modelList.get(1).getPic_name(),targetUrl2);
                    FnUriUtil.redirectUri(targetUrl2);
                }
            });

            customImage3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MDUtil.linkDesktopCustomThreeColumn("3",modelName, modelList.get(2).getPic_name(),targetUrl3);
                    FnUriUtil.redirectUri(targetUrl3);
                }
            });
        } catch (Exception e) {
            // Any exception while binding is logged, and the return skips the color step. The view
            // may be left partly bound, for example visible with lines set but without new
            // listeners.
            FnUtils.log(e);
            return;
        }
        try{
            // A blank value leaves the previous background unchanged. Color.parseColor accepts
            // forms like #RRGGBB or #AARRGGBB and throws IllegalArgumentException on anything
            // else; that exception is swallowed here, so the old background also stays.
            if (StringUtils.isNotBlank(model.getBgcolor())) {
                customLayout.setBackgroundColor(Color.parseColor(model.getBgcolor()));
            }
        } catch (Exception ignored) {

        }
    }
}
