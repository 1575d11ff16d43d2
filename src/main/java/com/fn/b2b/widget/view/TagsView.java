/*
 * Rebuilds a horizontal row of badges from a list of Tag beans each time setTags is called. Tags
 * with form 2 become images loaded through GlideUtil, and every other form becomes a
 * BorderTextView label. Each badge is 15dp tall, centred vertically, with a 2dp gap on its right,
 * and badges keep the list order.
 */
package com.fn.b2b.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.GlideUtil;

import com.fn.b2b.common.R;
import com.fn.b2b.utils.bean.Tag;

import java.util.List;

import lib.core.utils.ColorUtil;
import lib.core.utils.ConvertUtil;
import lib.core.utils.StringUtils;

public class TagsView extends LinearLayout {

    public TagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The forward drawable is the view's background behind the loaded image, and bg_gray_corner_6
     * is the placeholder while loading. The width wraps the image.
     */
    private void addIconTag(Context context, Tag tag) {
        ImageView tagView = new ImageView(context);
        tagView.setBackgroundResource(R.drawable.forward);
        GlideUtil.displayImagePlaceholder(context, tag.ilink, tagView, R.drawable.bg_gray_corner_6);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtil.getInstance().dpToPxWithContext(context, 15));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 2);
        tagView.setLayoutParams(params);
        addView(tagView);
    }

    private void addTextTag(Context context, Tag tag) {
        // bgColor is computed for every text tag but applied only for form 1 (fill) and form 3
        // (border and fill, with the border colour defaulting to bgColor). Other forms keep
        // BorderTextView's own defaults.
        int bgColor = ColorUtil.parseColorOrWhite(tag.bgcolor);

        BorderTextView tagView = new BorderTextView(context);
        if(tag.form == 1) {
            tagView.setFill(bgColor);
        }else if(tag.form == 3) {
            tagView.setBorderAndFill(bgColor, ColorUtil.parseColorOrDefault(tag.bordercolor, bgColor));
        }
        // The gradient end colour applies whenever bgGraduallyColor is non-empty, whatever the
        // form.
        if (!StringUtils.isEmpty(tag.bgGraduallyColor)) {
             tagView.setBgColorEnd(ColorUtil.parseColorOrWhite(tag.bgGraduallyColor));
        }
        int padding = ConvertUtil.getInstance().dpToPxWithContext(context, 2);
        // Without font padding and with zero vertical padding, the 11sp text fits the fixed 15dp
        // height.
        tagView.setIncludeFontPadding(false);
        tagView.setPadding(padding, 0, padding, 0);
        tagView.setText(tag.name);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tagView.setTextColor(ColorUtil.parseColorOrWhite(tag.color));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ConvertUtil.getInstance().dpToPxWithContext(context, 15));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(context, 2);
        tagView.setLayoutParams(params);
        addView(tagView);
    }

    public void setTags(List<Tag> tags) {
        final Context context = getContext();
        // Old badges are removed before the empty check, so an empty list clears the row.
        removeAllViews();

        if(StringUtils.isEmptyList(tags))
            return;

        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            if (tag.form == 2) {
                addIconTag(context, tag);
            } else {
                addTextTag(context, tag);
            }
        }
    }

}
