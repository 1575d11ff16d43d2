/*
 * A draggable floating label whose inflated root view from layout_user_status is used as its text
 * view. When inflated, it is moved to 80% of the screen width and 75% of the screen height.
 */
package com.fn.b2b.main.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fn.b2b.common.R;

import lib.component.AbstractDragFloatLayout;
import lib.core.utils.DeviceUtil;

public class UserStatusFloatView extends AbstractDragFloatLayout {

    private AppCompatTextView textView;

    public UserStatusFloatView(Context context) {
        this(context, null);
    }

    public UserStatusFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserStatusFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewInflated(View view) {
        updateSize();
        // The layout root must be an AppCompatTextView or this cast fails. setText uses this
        // field, so it only works after inflation.
        textView = (AppCompatTextView) view;
    }

    /**
     * For a 1080 x 1920 screen, this moves the view to (864, 1440).
     */
    public void updateSize() {
        //80% 75%
        moveTo(DeviceUtil.getInstance().getScreenWidth()*0.8f,DeviceUtil.getInstance().getScreenHeight()*0.75f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_status;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
