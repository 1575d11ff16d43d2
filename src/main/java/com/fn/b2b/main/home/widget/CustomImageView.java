/*
 * Single image tile with an optional title, subtitle and small corner label, used as a cell by the
 * double-column block. All three constructors run the same init, so the tile works whether it is
 * created in code or inflated from XML. initView loads the image, stores the link and picture
 * name, and sets a tap handler. That handler tracks the click with the page column, index and
 * module name supplied through setters, then follows the link. Each label is shown only when its
 * text is non-blank, and each colour is parsed separately so a bad value leaves that label's
 * current colour.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fn.b2b.R;
import com.fn.b2b.model.desktop.CustomTitleImageModel;
import com.fn.b2b.utils.FnUriUtil;
import com.fn.b2b.utils.GlideUtil;
import com.fn.b2b.utils.MDUtil;
import com.fn.b2b.utils.StringUtils;
import com.fn.b2b.widget.view.CornerBackgroundTextView;

public class CustomImageView extends FrameLayout {


    private ImageView customImage;
    private TextView titleView;
    private TextView subTitleView;
    private CornerBackgroundTextView smallTitleView;
    private String targetUrl;
    private String picName;
    private String modelName;
    private String pageCol;
    private String index;

    public CustomImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, the item layout becomes this view's child and the returned root
        // is this view.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_image_item, this, true);
        customImage = (ImageView) layout.findViewById(R.id.customImage);

        titleView = (TextView) layout.findViewById(R.id.titleView);
        subTitleView = (TextView) layout.findViewById(R.id.subTitleView);
        smallTitleView = (CornerBackgroundTextView) layout.findViewById(R.id.smallTitleView);


    }

    public void initView(CustomTitleImageModel model) {
        // A null model changes nothing, so the tile keeps any earlier image, text and listener.
        if (model != null) {


            GlideUtil.show(getContext(), model.getImgUrl(), customImage,R.drawable.logo_gray_2, ImageView.ScaleType.FIT_XY);
            targetUrl = model.getTargetUrl();
            picName = model.getPic_name();
            customImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pageCol, index and modelName are read when tapped; if their setters were
                    // never called, nulls are passed to tracking.
                    MDUtil.linkDesktopImage(pageCol, index, modelName, picName, targetUrl);
                    FnUriUtil.redirectUri(targetUrl);
                }
            });


            if (StringUtils.isNotBlank(model.getTitle())) {
                titleView.setVisibility(VISIBLE);
                titleView.setText(model.getTitle());
                try {
                    // An unparsable or missing colour string is swallowed, so the title keeps its
                    // current text colour.
                    titleView.setTextColor(Color.parseColor(model.getTitle_font_color()));
                } catch (Exception e) {
                }
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the other labels do not
                // shift when one is blank.
                titleView.setVisibility(INVISIBLE);
            }

            if (StringUtils.isNotBlank(model.getSub_title())) {
                subTitleView.setVisibility(VISIBLE);
                subTitleView.setText(model.getSub_title());
                try {
                    subTitleView.setTextColor(Color.parseColor(model.getSub_title_font_color()));
                } catch (Exception e) {
                }
            } else {
                subTitleView.setVisibility(INVISIBLE);
            }

            if (StringUtils.isNotBlank(model.getSmall_title())) {
                smallTitleView.setVisibility(VISIBLE);
                smallTitleView.setText(model.getSmall_title());
                // The text colour and background colour share one try block, so a bad text colour
                // also skips the background colour.
                try {
                    smallTitleView.setTextColor(Color.parseColor(model.getSmall_title_font_color()));
                    // A blank background colour leaves the label's existing background unchanged.
                    if (StringUtils.isNotBlank(model.getSmall_title_bg_color())) {
                        smallTitleView.setBgColor(Color.parseColor(model.getSmall_title_bg_color()));
                    }
                } catch (Exception e) {
                }
            } else {
                smallTitleView.setVisibility(INVISIBLE);
            }

        }
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getPageCol() {
        return pageCol;
    }

    /**
     * Used only as the page-column value in click tracking.
     */
    public void setPageCol(String pageCol) {
        this.pageCol = pageCol;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Position passed to click tracking; the double-column block sets "1" or "2".
     */
    public void setIndex(String index) {
        this.index = index;
    }
}
