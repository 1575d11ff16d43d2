/*
 * Vertical floating bar with a cart entry and its count badge. The layout is inflated in the
 * constructor. Cart taps go to an optional OnCartClickListener, callers can hide or show the cart
 * entry, and the badge is refreshed through TipsHelper for a given activity.
 */
package com.fn.b2b.main.classify.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fn.b2b.main.classify.R;

import lib.core.utils.StringUtils;

import app.common.TipsHelper;

/**
 * 悬浮看购物车view
 */
public final class FloatReturnTopAndToCart extends LinearLayout {
    private View cartView;//购物车view
    private TextView cartNumText;//购物车数量
    private OnCartClickListener clickListener;

    /**
     * Delegates with defStyleAttr 0, so whichever constructor is used, initViews runs exactly
     * once.
     */
    public FloatReturnTopAndToCart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatReturnTopAndToCart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.layout_float_backtop_and_tocart, this);

        cartView = findViewById(R.id.fl_cart_view);
        cartNumText = findViewById(R.id.tv_cart_num);
        cartView.setOnClickListener(view -> onCartClick(view));
    }

    private void onCartClick(View view) {
        // Taps before setClickListener is called, or after it is given null, do nothing.
        if (!StringUtils.isNull(clickListener)) {
            clickListener.onClick();
        }
    }

    /**
     * GONE takes the cart out of layout, so the bar shrinks instead of leaving a blank gap.
     */
    public void hideCart() {
        cartView.setVisibility(GONE);
    }

    /**
     * Nothing here refreshes the badge on its own; callers must call this after the cart may have
     * changed.
     */
    public void updateCartNum(Activity activity) {
        TipsHelper.refreshCartBadge(activity, cartNumText);
    }

    public void showCart() {
        cartView.setVisibility(VISIBLE);
    }

    public void setClickListener(OnCartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCartClickListener {
        void onClick();
    }
}
