/*
 * Supplies a toolbar action view made of a single image inside a LinearLayout with a 12dp right
 * margin, and lets callers set its icon and click listener afterwards.
 */
package com.fn.b2b.main.common.other;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ActionProvider;

import lib.core.utils.ConvertUtil;

public class TitleBarRightIconProvider extends ActionProvider {

    /**
     * Created in onCreateActionView; both setters dereference it, so they may be called only after
     * the action view has been created.
     */
    private ImageView mImageView;

    public TitleBarRightIconProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        LinearLayout layout = new LinearLayout(getContext());

        mImageView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 12);

        layout.addView(mImageView, params);

        return layout;
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        mImageView.setOnClickListener(listener);
    }

    public void setRightIcon(int id) {
        mImageView.setImageResource(id);
    }
}
