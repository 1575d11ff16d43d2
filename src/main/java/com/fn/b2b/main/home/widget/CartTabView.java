/*
 * A selectable tab header for the cart: it inflates a title text and an underline view into
 * itself, then restyles them when its selected state changes. `setSelected` switches between an
 * emphasised look (18dp, color_e60012, line visible) and a plain look (16dp, color_666666, line
 * gone). `setTitle` only replaces the text.
 */
package com.fn.b2b.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fn.b2b.common.R;

import lib.core.utils.StringUtils;

/**
 * 购物车Tab布局
 */
public class CartTabView extends FrameLayout {

    /**
     * Records the last value passed to setSelected; the overridden setSelected stores it here and
     * does not forward it to the View superclass.
     */
    private boolean selected = false;

    public CartTabView(Context context) {
        super(context);
        initView(context);
    }

    public CartTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CartTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors run this, so titleView and lineView are bound before setSelected or
     * setTitle can use them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cart_tab, this);
        titleView = findViewById(R.id.tv_title);
        lineView = findViewById(R.id.v_line);
    }

    /**
     * Only the title's size and color and the line's visibility change. The tab's own size and
     * position stay the same whichever state it is in.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_e60012));
            lineView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
            lineView.setVisibility(View.GONE);
        }
    }

    private View lineView;

    private TextView titleView;

    /**
     * Routes the text through StringUtils.safeString before it reaches the title view.
     */
    public void setTitle(String title) {
        titleView.setText(StringUtils.safeString(title));
    }
}
