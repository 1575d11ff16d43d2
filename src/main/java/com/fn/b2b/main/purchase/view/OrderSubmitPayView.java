/*
 * A LinearLayout showing the chosen pay mode: setPayModel puts the mode's icon and description on
 * one text view and stores its pay_mode for getPayMode, while setNavVisible shows or hides the
 * navigation icon.
 */
package com.fn.b2b.main.purchase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fn.b2b.R;
import com.fn.b2b.main.order.bean.PayModel;

public class OrderSubmitPayView extends LinearLayout {

    private TextView payTypeView;
    private ImageView navIconView;
    /**
     * Stays 0 until setPayModel receives a model.
     */
    private int payMode;

    public OrderSubmitPayView(Context context) {
        super(context);
        initView();
    }

    public OrderSubmitPayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderSubmitPayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_submit_pay, this, true);
        payTypeView = (TextView) findViewById(R.id.tv_pay_type);
        navIconView = (ImageView) findViewById(R.id.iv_pay_nav);
    }

    public void setPayModel(PayModel model) {
        // A null model is ignored, keeping the earlier text, icon and mode.
        if(payTypeView == null || model == null) return;

        this.setPayIcon(payTypeView, model.drawableId());
        payTypeView.setText(model.pay_mode_desc);
        payMode = model.pay_mode;
    }

    public void setNavVisible(boolean visible){
        if(navIconView != null){
            navIconView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void setPayIcon(TextView payTypeView, int iconId) {
        // A negative id skips the icon, leaving any earlier left drawable in place.
        if(iconId < 0) return;
        Drawable drawable = this.getContext().getResources().getDrawable(iconId);
        // Compound drawables need bounds to draw; width comes from the intrinsic width and height
        // from the minimum height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        payTypeView.setCompoundDrawables(drawable, null, null, null);
    }

    public int getPayMode() {
        return payMode;
    }
}
