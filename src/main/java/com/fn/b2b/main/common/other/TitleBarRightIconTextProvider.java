/*
 * Supplies a toolbar action view holding one TextView with a 12dp right margin, where an icon
 * drawn left of a string resource forms the menu item.
 */
package com.fn.b2b.main.common.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import lib.core.utils.ConvertUtil;

public class TitleBarRightIconTextProvider extends ActionProvider {

    /**
     * Assigned in onCreateActionView; setRightIcon and setOnMenuClickListener use it, so that call
     * must come first.
     */
    private TextView mTextView;

    public TitleBarRightIconTextProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        LinearLayout layout = new LinearLayout(getContext());

        mTextView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = ConvertUtil.getInstance().dpToPxWithContext(getContext(), 12);

        layout.addView(mTextView, params);

        return layout;
    }

    public void setOnMenuClickListener(View.OnClickListener listener) {
        mTextView.setOnClickListener(listener);
    }

    public void setRightIcon(int iconId,int textID) {
        Drawable draw= getContext().getResources().getDrawable(iconId);
        //设置宽高
        draw.setBounds(0, 0,ConvertUtil.getInstance().dpToPxWithContext(getContext(), 14), ConvertUtil.getInstance().dpToPxWithContext(getContext(), 15));
        // setCompoundDrawables draws with the bounds set above rather than the intrinsic size, so
        // the icon always shows at 14 by 15 dp whatever the resource size.
        mTextView.setCompoundDrawables(draw, null, null, null);
        mTextView.setText(textID);
        // This padding of 2 is in raw pixels, not dp.
        mTextView.setCompoundDrawablePadding(2);
    }
}
